/*
 * Backs up SIM-card contacts into the app's local DataStore and writes stored contacts back onto
 * the SIM, with one AsyncTask for each direction. The import button checks the SIM state first. It
 * then starts ImportTask at once when the saved "sim_card" count is 0, and otherwise shows a
 * confirmation dialog. The export button also checks the SIM state and then shows a confirmation
 * dialog. Both tasks report through publishProgress with one code: -2 when work starts, -1 on
 * failure, and any other value is the running count. The importing and exporting flags make
 * leaving ask for confirmation while a task runs, and onDestroy cancels both tasks.
 */
package com.velnenia.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.base.BaseActivity3;
import com.velnenia.database.DataStore;
import com.velnenia.database.DataStoreFactory;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.ToastUtil;
import com.velnenia.widget.ConfirmDialog;
import com.custom.view.MyImageView;
import com.custom.view.MyRelativeLayout;
import com.custom.view.MyTextView;
import com.example.businesshall.R;

public class SimCardActivity extends BaseActivity3 implements View.OnClickListener
{
    private ImageView backButton;
    private TextView titleView;
    private MyImageView bakedView;
    private MyRelativeLayout importLayout;
    private MyRelativeLayout exportLayout;
    private MyTextView sumView;
    private MyTextView outSumView;
    private MyTextView doingView;
    private TelephonyManager telephonyManager;
    ExportTask exportTask;
    ImportTask importTask;
    /**
     * Number of SIM contacts from the last backup, read once from the "sim_card" preference in
     * setupViewLayout. It only seeds the counter text and decides whether the view that opens the
     * saved list is visible.
     */
    private int simCount;
    boolean busy;
    /**
     * importing and exporting are true only while the matching task is running; handleBack reads
     * them to choose between a confirmation dialog and finishing straight away.
     */
    private boolean importing;
    private boolean exporting;
    ImageView circleView;
    RotateAnimation rotateAnimation;
    float toDegrees;
    float fromDegrees;
    Handler handler;
    
    public SimCardActivity()
    {
        // Created in the constructor so it exists before either task sends it message 1 at the
        // start of a run.
        handler = new SimCardProgressHandler(this);
    }
    
    @Override
    public void setupViewLayout()
    {
        setContentView(R.layout.activity_sim_card);
        telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        busy = false;
        importing = false;
        exporting = false;
        // The count is stored as a string, so it is parsed here; the default "0" means no backup
        // has been saved yet.
        simCount = Integer.parseInt(PrefsHelper.getString2(this, "sp", "sim_card", "0"));
    }
    
    @Override
    public void logicDispose()
    {
    }
    
    @Override
    public void initView()
    {
        backButton = (ImageView)findViewById(R.id.tv_commonback);
        titleView = (TextView)findViewById(R.id.tv_commontitle);
        titleView.setText("SIM卡号码备份");
        circleView = (ImageView)findViewById(R.id.sim_circle);
        bakedView = (MyImageView)findViewById(R.id.sim_baked);
        importLayout = (MyRelativeLayout)findViewById(R.id.import_sim);
        exportLayout = (MyRelativeLayout)findViewById(R.id.export_sim);
        sumView = (MyTextView)findViewById(R.id.sum);
        outSumView = (MyTextView)findViewById(R.id.out_sum);
        doingView = (MyTextView)findViewById(R.id.doing);
        sumView.setText(String.valueOf(simCount));
        // The entry to the saved list appears only once at least one contact has been saved; a
        // count of 0 leaves it invisible but still laid out.
        bakedView.setVisibility((simCount > 0) ? View.VISIBLE : View.INVISIBLE);
        initAnimation();
    }
    
    @Override
    public void listener()
    {
        backButton.setOnClickListener(this);
        importLayout.setOnClickListener(this);
        exportLayout.setOnClickListener(this);
        bakedView.setOnClickListener(this);
    }
    
    final void initAnimation()
    {
        // The rotation pivots on the centre of the view (0.5 of its own width and height), lasts
        // 30 ms at a constant rate, and keeps its end angle afterwards because of setFillAfter.
        rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(30);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }
    
    private void handleBack()
    {
        // While a task runs, leaving needs confirmation. setCancelable(false), applied after show,
        // stops the back key or an outside touch from dismissing the dialog.
        if (importing || exporting)
        {
            final ConfirmDialog dialog = new ConfirmDialog(context, "正在备份手机号，是否确认返回？");
            dialog.listener = new SimCardExitListener(this, dialog);
            dialog.show();
            dialog.setCancelable(false);
        }
        else
        {
            finish();
        }
    }
    
    @Override
    public void onBackPressed()
    {
        // The hardware back key goes through the same check as the on-screen back button.
        handleBack();
    }
    
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.tv_commonback:
            handleBack();
            break;
        case R.id.import_sim:
            // Nothing starts unless the SIM is ready; checkSimState has already shown the reason.
            if (!checkSimState()) break;
            // The preference is read again here instead of using simCount, because ImportTask
            // rewrites it as rows are saved. A stored count of 0 starts a new backup straight
            // away; any other value asks before overwriting.
            if (Integer.parseInt(PrefsHelper.getString2(this, "sp", "sim_card", "0")) == 0)
            {
                importTask = new ImportTask();
                importTask.execute();
            }
            else
            {
                final ConfirmDialog dialog = new ConfirmDialog(context, "存在历史记录，是否覆盖？");
                dialog.listener = new SimCardBackupConfirmListener(this, dialog);
                dialog.show();
                dialog.setCancelable(false);
            }
            break;
        case R.id.export_sim:
            if (checkSimState())
            {
                final ConfirmDialog dialog = new ConfirmDialog(context, "是否将已有号码导入SIM卡？");
                dialog.listener = new SimCardImportConfirmListener(this, dialog);
                dialog.show();
                dialog.setCancelable(false);
            }
            break;
        case R.id.sim_baked:
            startActivity(new Intent(this, SimContactsActivity.class));
            break;
        }
    }
    
    @Override
    protected void onDestroy()
    {
        // Both background loops check isCancelled before each row, so cancelling here stops them
        // at the next row boundary at the latest.
        if (importTask != null)
        {
            importTask.cancel(true);
        }
        if (exportTask != null)
        {
            exportTask.cancel(true);
        }
        super.onDestroy();
    }
    
    private boolean checkSimState()
    {
        String status = "";
        // Only SIM_STATE_READY returns true. Every other state, including states not listed here,
        // shows a toast and returns false.
        final int state = telephonyManager.getSimState();
        switch (state)
        {
        case TelephonyManager.SIM_STATE_ABSENT:
            status = "请检查是否已插入SIM卡";
            break;
        case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
            status = "需要NetworkPIN解锁";
            break;
        case TelephonyManager.SIM_STATE_PIN_REQUIRED:
            status = "需要PIN解锁";
            break;
        case TelephonyManager.SIM_STATE_PUK_REQUIRED:
            status = "需要PUN解锁";
            break;
        case TelephonyManager.SIM_STATE_READY:
            return true;
        case TelephonyManager.SIM_STATE_UNKNOWN:
            status = "未知状态";
        }
        ToastUtil.showToastText(this, status, false);
        return false;
    }
    
    /**
     * Copies the locally stored contacts onto the SIM card one row at a time. The result is the
     * number written, or null when the run did not write every row, and onPostExecute shows the
     * summary dialog only for a non-null result.
     */
    final class ExportTask extends AsyncTask
    {
        final SimCardActivity outer = SimCardActivity.this;

        ExportTask()
        {
        }
        
        ExportTask(byte b)
        {
            this();
        }
        
        @Override
        protected final Object doInBackground(Object... params)
        {
            return exportNumbers();
        }
        
        @Override
        protected final void onPostExecute(Object result)
        {
            // Puts back the click listeners that exportNumbers swapped out and clears the running
            // flags before reporting. This leaves the screen usable whether or not a count came
            // back.
            Integer count = (Integer)result;
            importLayout.setOnClickListener(SimCardActivity.this);
            exportLayout.setOnClickListener(SimCardActivity.this);
            busy = false;
            exporting = false;
            doingView.setText("");
            if (count != null)
            {
                final ConfirmDialog dialog = new ConfirmDialog(context, "您已成功导入SIM卡" + count + "个号码,如果遇到SIM卡没有号码的情况，则需要重启手机完成备份。");
                dialog.listener = new SimCardImportDismissListener(this, dialog);
                dialog.hideCancel = true;
                dialog.show();
                dialog.setCancelable(false);
                outSumView.setText(String.valueOf(count));
            }
        }
        
        @Override
        protected final void onProgressUpdate(Object... values)
        {
            Integer[] batch = (Integer[])values;
            // -1 means failure. The task cancels itself so the loop ends at its next row check,
            // and the screen is reset as in onPostExecute before a retry dialog is shown.
            if (batch[0] == -1)
            {
                exportTask.cancel(true);
                importLayout.setOnClickListener(SimCardActivity.this);
                exportLayout.setOnClickListener(SimCardActivity.this);
                busy = false;
                exporting = false;
                doingView.setText("");
                final ConfirmDialog dialog = new ConfirmDialog(context, "导出SIM号码失败");
                dialog.confirmMode = false;
                dialog.listener = new SimCardImportRetryListener(this, dialog);
                dialog.show();
                dialog.setCancelable(false);
            }
            else
            {
                // -2 marks the start of the run; any other value is the number of rows written so
                // far.
                if (batch[0] == -2)
                {
                    doingView.setText("正在导出至新卡……");
                }
                else
                {
                    outSumView.setText(String.valueOf(batch[0]));
                }
            }
        }
        
        private Integer exportNumbers()
        {
            final DataStore ds = DataStoreFactory.create(SimCardActivity.this);
            final Cursor cursor = ds.queryFamilyCursor();
            int importCount = 0;
            if (cursor != null)
            {
                // Before writing starts, the import button gets SimCardImportingClickListener and
                // the export button loses its listener, so the export cannot be started a second
                // time while it runs.
                importLayout.setOnClickListener(new SimCardImportingClickListener(this));
                exportLayout.setOnClickListener(null);
                publishProgress(new Integer[] { -2 });
                busy = true;
                exporting = true;
                handler.sendEmptyMessage(1);
                // Cursor columns 0 and 1 are read as name and number. An exception on one row
                // reports -1 and moves on without counting that row.
                while (cursor.moveToNext() && !isCancelled())
                {
                    try
                    {
                        String name = cursor.getString(0);
                        String number = cursor.getString(1);
                        LogUtils.debugWithTag("name", name + " " + number);
                        // A null result from insertSimContact stops the run at once and returns
                        // the count so far. That count is not null, so onPostExecute still reports
                        // it; for example, failing on the 4th of 10 rows returns 3.
                        if (ds.insertSimContact(context, name, number) == null)
                        {
                            publishProgress(new Integer[] { importCount });
                            ds.reset();
                            cursor.close();
                            return importCount;
                        }
                        ++importCount;
                        publishProgress(new Integer[] { importCount });
                    }
                    catch (Exception ex)
                    {
                        publishProgress(new Integer[] { -1 });
                    }
                }
            }
            else
            {
                publishProgress(new Integer[] { -1 });
            }
            ds.reset();
            // Success needs every row written. With 10 rows and one exception, importCount ends at
            // 9, this check fails and null is returned, so no summary dialog appears. A null
            // cursor also ends with null here, after reporting -1.
            if (cursor != null && cursor.getCount() == importCount)
            {
                cursor.close();
                return importCount;
            }
            if (cursor != null)
            {
                cursor.close();
            }
            return null;
        }
    }
    
    /**
     * Reads contacts from the SIM provider into the local DataStore and keeps the "sim_card"
     * preference equal to the number of rows saved so far. It returns the count only when every
     * SIM row was saved, and null otherwise.
     */
    final class ImportTask extends AsyncTask
    {
        final SimCardActivity outer = SimCardActivity.this;

        ImportTask()
        {
        }
        
        ImportTask(byte b)
        {
            this();
        }
        
        @Override
        protected final Object doInBackground(Object... params)
        {
            return importNumbers();
        }
        
        @Override
        protected final void onPostExecute(Object result)
        {
            // Same reset as ExportTask.onPostExecute. A non-null count also updates the counter
            // and shows the entry to the saved list when the count is above 0.
            Integer count = (Integer)result;
            exportLayout.setOnClickListener(SimCardActivity.this);
            importLayout.setOnClickListener(SimCardActivity.this);
            busy = false;
            importing = false;
            doingView.setText("");
            if (count != null)
            {
                final ConfirmDialog dialog = new ConfirmDialog(context, "您已成功导出SIM卡" + count + "个号码");
                dialog.listener = new SimCardBackupDismissListener(this, dialog);
                dialog.hideCancel = true;
                dialog.show();
                dialog.setCancelable(false);
                bakedView.setVisibility((count > 0) ? View.VISIBLE : View.INVISIBLE);
                sumView.setText(String.valueOf(count));
            }
        }
        
        @Override
        protected final void onProgressUpdate(Object... objects)
        {
            Integer[] progress = (Integer[])objects;
            // Same progress codes as ExportTask: -1 cancels this task and offers a retry, -2 marks
            // the start, and any other value is the count saved so far.
            if (progress[0] == -1)
            {
                importTask.cancel(true);
                importLayout.setOnClickListener(SimCardActivity.this);
                exportLayout.setOnClickListener(SimCardActivity.this);
                busy = false;
                importing = false;
                doingView.setText("");
                final ConfirmDialog dialog = new ConfirmDialog(context, "导入SIM号码失败");
                dialog.confirmMode = false;
                dialog.listener = new SimCardBackupRetryListener(this, dialog);
                dialog.show();
                dialog.setCancelable(false);
            }
            else
            {
                if (progress[0] == -2)
                {
                    doingView.setText("正在从旧卡备份至手机……");
                }
                else
                {
                    sumView.setText(String.valueOf(progress[0]));
                }
            }
        }
        
        private Integer importNumbers()
        {
            final DataStore ds = DataStoreFactory.create(SimCardActivity.this);
            // Contacts stored on the SIM card
            final Uri parse = Uri.parse("content://icc/adn");
            final Cursor query = context.getContentResolver().query(parse, new String[] { "display_name", "data1" }, (String)null, (String[])null, (String)null);
            int importCount = 0;
            if (query != null)
            {
                importLayout.setOnClickListener(null);
                exportLayout.setOnClickListener(new SimCardBackingUpClickListener(this));
                publishProgress(new Integer[] { -2 });
                busy = true;
                importing = true;
                handler.sendEmptyMessage(1);
                ds.clearPushMessages();
                final int nameIndex = query.getColumnIndex("name");
                final int numberIndex = query.getColumnIndex("number");
                while (query.moveToNext() && !isCancelled())
                {
                    String name = query.getString(nameIndex);
                    String number = query.getString(numberIndex);
                    try
                    {
                        // A result of -1L from insertValue reports failure and breaks out of the
                        // loop. An exception instead reports -1 and continues with the next row,
                        // without counting the failed one.
                        if (ds.insertValue(name, number) == -1L)
                        {
                            publishProgress(new Integer[] { -1 });
                            break;
                        }
                        ++importCount;
                        publishProgress(new Integer[] { importCount });
                        // Because the count is written after every row, the preference reflects a
                        // partial backup if the run stops early. A later import click then asks
                        // before overwriting.
                        PrefsHelper.putString(SimCardActivity.this, "sp", "sim_card", importCount + "");
                    }
                    catch (Exception ex)
                    {
                        publishProgress(new Integer[] { -1 });
                    }
                }
            }
            else
            {
                publishProgress(new Integer[] { -1 });
            }
            ds.reset();
            // Only a complete run returns a count. For example, with 20 SIM rows, 20 saved returns
            // 20 and writes the preference again, while 19 saved returns null and leaves the
            // preference at 19.
            if (query != null && query.getCount() == importCount)
            {
                PrefsHelper.putString(SimCardActivity.this, "sp", "sim_card", importCount + "");
                query.close();
                return importCount;
            }
            if (query != null)
            {
                query.close();
            }
            return null;
        }
    }
}
