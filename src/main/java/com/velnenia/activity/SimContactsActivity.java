/*
 * Shows the contacts held in the local DataStore as a list, taking the cursor's first two columns
 * as name and number. initView creates the list object and logicDispose fills it from the
 * DataStore. The adapter keeps the same list object, so adding items and then calling
 * notifyDataSetChanged is enough to refresh the ListView. Row views are recycled through a
 * ViewHolder stored in each row's tag.
 */
package com.velnenia.activity;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnenia.base.BaseActivity3;
import com.velnenia.database.DataStoreFactory;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;

public class SimContactsActivity extends BaseActivity3 implements View.OnClickListener
{
    private ImageView backButton;
    private ListView listView;
    private List<ContactItem> contacts;
    private ContactAdapter adapter;
    
    @Override
    public void setupViewLayout()
    {
        setContentView(R.layout.activity_address_book);
    }
    
    @Override
    public void logicDispose()
    {
        // Needs initView to have run first, since listView and contacts are created there. The
        // adapter is attached before any rows are read, and it is told only once, after the loop,
        // that its shared list changed.
        Cursor cursor = DataStoreFactory.create(this).queryFamilyCursor();
        adapter = new ContactAdapter(this, contacts, (byte) 0);
        listView.setAdapter(adapter);
        // A null cursor leaves the list empty, and the notify call below still runs.
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                ContactItem item = new ContactItem((byte)0);
                item.name = cursor.getString(0);
                item.number = cursor.getString(1);
                contacts.add(item);
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public void initView()
    {
        backButton = (ImageView)findViewById(R.id.btn_back);
        listView = (ListView)findViewById(R.id.list_address_book);
        contacts = new ArrayList<ContactItem>();
    }
    
    @Override
    public void listener()
    {
        backButton.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.btn_back:
            finish();
            break;
        }
    }
    
    private final class ContactItem
    {
        public String name;
        public String number;
        
        private ContactItem()
        {
        }
        
        ContactItem(byte b)
        {
            this();
        }
    }
    
    private final class ContactAdapter extends BaseAdapter
    {
        private List<ContactItem> contacts;
        private LayoutInflater inflater;
        
        /**
         * Keeps a reference to the caller's list, not a copy, which lets logicDispose fill the
         * list after the adapter is built.
         */
        private ContactAdapter(final Context context, final List<ContactItem> contacts)
        {
            inflater = LayoutInflater.from(context);
            this.contacts = contacts;
        }
        
        ContactAdapter(Context context, List list, byte b)
        {
            this(context, (List<ContactItem>)list);
        }
        
        @Override
        public final int getCount()
        {
            return contacts.size();
        }
        
        @Override
        public final Object getItem(final int position)
        {
            return contacts.get(position);
        }
        
        @Override
        public final long getItemId(final int position)
        {
            // Each item's position doubles as its id because items carry no id of their own.
            return position;
        }
        
        @Override
        public final View getView(final int position, View view, final ViewGroup viewGroup)
        {
            ViewHolder holder;
            // The two text views are looked up only when a new row is inflated. Recycled rows
            // reuse the holder found in their tag.
            if (view == null)
            {
                holder = new ViewHolder((byte)0);
                view = inflater.inflate(R.layout.list_item_address_book, (ViewGroup)null);
                holder.nameView = (TextView)view.findViewById(R.id.tv_name_phone_sim);
                holder.numberView = (TextView)view.findViewById(R.id.tv_number_phone_sim);
                view.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)view.getTag();
            }
            holder.nameView.setText(contacts.get(position).name);
            holder.numberView.setText(contacts.get(position).number);
            return view;
        }
        
        private final class ViewHolder
        {
            TextView nameView;
            TextView numberView;
            
            private ViewHolder()
            {
            }
            
            ViewHolder(byte b)
            {
                this();
            }
        }
    }
}
