/*
 * Lets the user pick and order a data package of one of four kinds, chosen by the type in the
 * launching intent. logicDispose requests the recommendation list, and createLayout turns each
 * returned area into a section of product tiles. A tap or a pager swipe fills a detail row and
 * arms the order button. For type 0 the tiles are paged six at a time in a ViewPager that wraps
 * around through copies of the last and first pages, and the page listeners jump back onto the
 * real page. The button, or a tap for type 1, opens showFlowConfirmDialog, which sends an order
 * request; a successful package order reloads the list.
 */
package com.chinamobile.n.flow.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.velnenia.base.ApplicationEx;
import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.enterance.Fragment.ViewNavHelper;
import com.velnenia.login.RequestParams;
import com.velnenia.model.DataRequest;
import com.velnenia.utils.ChannelNameUtil;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.CryptoUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.ToastUtil;
import com.chinaMobile.MobileAgent;
import com.chinamobile.n.flow.adapter.MyBaseAdapter;
import com.chinamobile.n.flow.bean.FaFlowProduct;
import com.chinamobile.n.flow.bean.FaFlowRecommend;
import com.chinamobile.n.flow.bean.FaFlowRecommendList;
import com.chinamobile.n.flow.bean.FaOrderH5Active;
import com.chinamobile.n.flow.bean.parse.FaFlowRecommendListParse;
import com.chinamobile.n.flow.bean.parse.FaFlowRecommendParse;
import com.chinamobile.n.flow.bean.parse.FaOrderH5ActiveParse;
import com.chinamobile.n.flow.tools.FlowConfirmDialogNew;
import com.chinamobile.n.flow.tools.Helper;
import com.chinamobile.n.flow.view.FlowPercentView;
import com.chinamobile.n.flow.view.MyGridview;
import com.example.businesshall.R;

import probe.agent.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 商城-套餐的订购
 */
public class FlowOrderActivity extends BaseActivity3 implements ViewPager.OnPageChangeListener, View.OnClickListener
{
    /**
     * 标题栏左边图标
     */
    private ImageView tv_commonback;
    /**
     * 标题栏标题
     */
    private TextView tv_commontitle;
    /**
     * 动态布局
     */
    private LinearLayout ll_auto;
    /**
     * 整个父布局文件
     */
    private ScrollView sl_all;
    /**
     * 订购按钮
     */
    private Button bt_do;
    
    /**
     * Real pages of the type 0 pager in page order, so page j is gridList.get(j) and
     * onPageSelected reads gridList.get(mCurrentPagePosition - 1). The list is cleared for every
     * type 0 section, so after a build it holds the pages of the last such section only.
     */
    ArrayList<MyGridview> gridList = new ArrayList<MyGridview>();
    
    /**
     * 订购流量包0 订购流量加油包1 订购夜间流量包2 订购其他流量包3
     */
    int type = 0;
    /**
     * Recommendation the order button acts on. It stays null until a tile is picked or a page with
     * a remembered pick is shown, and while null the button click does nothing.
     */
    private FaFlowRecommend faFlow = null;
    
    /**
     * Section layout that holds the last clicked tile. ItemClickListener compares its tag with the
     * clicked section's tag to decide whether the old section's highlights and detail row must be
     * cleared.
     */
    private LinearLayout nowView = null;
    
    /**
     * Number of real pages in the type 0 pager. The field belongs to this instance and is
     * overwritten by each build.
     */
    private int POINT_LENGTH = 3;
    /**
     * Free-resource amount of the item whose state is 1, and the largest amount seen among type 0
     * items. getProduct passes both to fpv.percentStart after a build. createLayout does not reset
     * them, so theBiggestF keeps the maximum across reloads.
     */
    long currenF = 0;
    long theBiggestF = 0;
    
    /**
     * Pager index of the first real page, because index 0 holds the copy of the last page.
     */
    private static final int FIRST_ITEM_INDEX = 1;
    /**
     * Confirmation dialog now or last shown. showFlowConfirmDialog checks it so a second dialog is
     * not opened while one is on screen.
     */
    FlowConfirmDialogNew flowDialog;
    
    /**
     * Value sent as the "type" request parameter and as the first part of the getProduct sign
     * source. logicDispose picks MOD_4G when ApplicationEx.flagEnabled is set.
     */
    private static final String MOD_2G = "0";
    private static final String MOD_4G = "1";
    String currentMod = MOD_2G;
    
    /**
     * Pager of the type 0 section. createLayout sets it to null at the start of every section and
     * assigns it only for type 0, so for other types it stays null.
     */
    private ViewPager vp_grid = null;
    /**
     * Pending flags for mirroring a pick on the first or last real page into its copy at the pager
     * ends. A flag stays true when the copy was not found, so the next click tries again.
     */
    private boolean page0 = false, pageLength = false;
    /**
     * Tile positions picked on the first and on the last real page, used to highlight the same
     * tile in the matching copy page.
     */
    private int tag0 = -1;
    private int taglength = -1;
    
    /**
     * Effective-time choice from the dialog. It starts as the recommendation's sucesstime, the two
     * choice rows set it to "0" or "1", and btn_right1 writes it into the product before ordering.
     */
    String sucess_time = "0";
    
    /**
     * Percentage view of the type 0 section, reassigned on each type 0 build. Type 0 code paths
     * call percentStop and percentStart on it, so they rely on a type 0 build having run.
     */
    FlowPercentView fpv;
    
    /**
     * 标志位，页面已切换，滚动停止后需校正位置
     */
    private boolean mIsChanged = false;
    
    /**
     * 当前page 位置
     */
    private int mCurrentPagePosition = FIRST_ITEM_INDEX;
    
    /**
     * Binds the title bar, the dynamic container, the scroll view and the order button. listener
     * and logicDispose dereference these fields, so this has to run before them.
     */
    @Override
    public void initView()
    {
        tv_commonback = (ImageView) findViewById(R.id.tv_commonback);
        tv_commontitle = (TextView) findViewById(R.id.tv_commontitle);
        ll_auto = (LinearLayout) findViewById(R.id.ll_auto);
        sl_all = (ScrollView) findViewById(R.id.sl_all);
        bt_do = (Button) findViewById(R.id.bt_do);
    }
    
    @Override
    public void listener()
    {
        // The activity is the click handler for both, and onClick tells them apart by view id.
        tv_commonback.setOnClickListener(this);
        bt_do.setOnClickListener(this);
    }
    
    @Override
    public void logicDispose()
    {
        // The int extra "type" selects the order kind and defaults to 0 when absent.
        type = getIntent().getIntExtra("type", 0);
        if (getIntent() != null)
        {
            // When both "jingfen" and a string "type" are present, a non-empty string overrides
            // the int extra; for example "2" gives the night package screen. Integer.parseInt
            // throws on text that is not a whole number.
            if (getIntent().getStringExtra("jingfen") != null && getIntent().getStringExtra("type") != null)
            {
                String typevalue = getIntent().getStringExtra("type");
                if (!"".equals(typevalue))
                {
                    type = Integer.parseInt(typevalue);
                }
            }
        }
        // The button starts unclickable for every kind and is armed only by a tile pick or page
        // restore. Type 1 hides it because a tile tap opens the dialog directly. Values outside 0
        // to 3 leave the title and button as the layout defines them.
        switch (type)
        {
            case 0:
                tv_commontitle.setText("订购流量包");
                bt_do.setVisibility(View.VISIBLE);
                bt_do.setClickable(false);
                break;
            case 1:
                tv_commontitle.setText("订购流量加油包");
                bt_do.setVisibility(View.GONE);
                bt_do.setClickable(false);
                break;
            case 2:
                tv_commontitle.setText("订购夜间流量");
                bt_do.setVisibility(View.VISIBLE);
                bt_do.setClickable(false);
                break;
            case 3:
                tv_commontitle.setText("订购其他流量");
                bt_do.setVisibility(View.VISIBLE);
                bt_do.setClickable(false);
                break;
        }
        if (ApplicationEx.flagEnabled)
        {
            currentMod = MOD_4G;
        }
        else
        {
            currentMod = MOD_2G;
        }
        // The list request is asynchronous; the sections are built in its callback, not here.
        getProduct(type, currentMod);
        // Scrolls the container back to the top.
        sl_all.smoothScrollTo(0, 0);
    }
    
    @Override
    @SuppressLint("NewApi") public void onClick(View v)
    {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        switch (v.getId())
        {
            case R.id.iv_right:
                // Arrow taps step the pager from the tracked real page. Stepping past either end
                // lands on a copy page, which onPageSelected maps back to a real page.
                vp_grid.setCurrentItem(mCurrentPagePosition + 1, true);
                break;
            case R.id.bt_do:
                // With no pick, faFlow is null and the click is ignored.
                if (faFlow != null)
                {
                    // Type 0 first sends the upshift request, whose callback updates the product
                    // and then opens the dialog. The other kinds open the dialog at once.
                    if (type == 0)
                    {
                        getNewFlowProduct(faFlow);
                    }
                    else
                    {
                        showFlowConfirmDialog(faFlow);
                    }
                }
                break;
            case R.id.tv_commonback:
                finish();
                
                break;
            case R.id.iv_left:
                // Stepping left from page 1 selects index 0, the copy of the last page, which
                // onPageSelected maps to POINT_LENGTH.
                vp_grid.setCurrentItem(mCurrentPagePosition - 1, true);
                break;
        }
    }
    
    /**
     * Click handler for one grid. It shows the picked product in the section's detail row, keeps
     * only that tile highlighted and arms the order button; type 1 instead goes straight to the
     * dialog.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener
    {
        private LinearLayout linearLayout;
        
        /**
         * Page index inside the type 0 pager, or the section index for the other kinds.
         */
        private int page;
        
        private int type;
        
        private List<FaFlowRecommend> faList;
        
        public ItemClickListener(ViewGroup vgroup, int pageVp, int type, List<FaFlowRecommend> faLis)
        {
            // The section is tagged with the page index so nowView can be compared with it. For
            // type 0 every page's listener tags the same section, so its tag ends as the last page
            // index.
            this.linearLayout = (LinearLayout) vgroup;
            
            this.linearLayout.setTag(pageVp);
            this.page = pageVp;
            this.type = type;
            this.faList = faLis;
            
        }
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            FaFlowRecommend faLy = null;
            // Type 1 orders directly from the tile, without highlight or detail row.
            if (1 == this.type)
            {
                faLy = faList.get(position);
                showFlowConfirmDialog(faLy);
                return;
            }
            // detailRowIndex is the child index of the detail row inside the section: 4 in the paging layout
            // for type 0 and 3 in the layout for the other types.
            int detailRowIndex = 3;
            int recPosition = position;
            
            if (type == 0)
            {
                detailRowIndex = 4;
                // Converts the tile position on a page of six into an index in the whole area
                // list; for example page 2, position 4 gives 2 * 6 + 4 = 16.
                recPosition = page * 6 + position;
                faLy = faList.get(recPosition);
                // A tile whose state is 1, the package now in use, cannot be picked.
                if (faLy.getState() == 1)
                {
                    return;
                }
            }
            else
            {
                faLy = faList.get(position);
            }
            bt_do.setBackgroundResource(R.drawable.flow_banli_blue);
            bt_do.setClickable(true);
            
            // Stores the pick on the grid that was clicked. For type 0 this may be a copy page
            // rather than the gridList entry that onPageSelected later reads.
            faFlow = faLy;
            parent.setTag(R.id.fa_flow, faFlow);
            
            // 如果有上次点击tag 并且不是上次tag 恢复原来背景
            if (nowView != null && ((Integer) nowView.getTag() != (Integer) this.linearLayout.getTag()))
            {
                int size = ((GridView) ((RelativeLayout) nowView.getChildAt(1)).getChildAt(0)).getChildCount();
                for (int i = 0; i < size; i++)
                {
                    ((GridView) ((RelativeLayout) nowView.getChildAt(1)).getChildAt(0)).getChildAt(i).setBackgroundResource(R.drawable.floworder_normal);
                    
                }
                
                ((LinearLayout) nowView.getChildAt(detailRowIndex)).getChildAt(0).setVisibility(View.GONE);
                ((LinearLayout) nowView.getChildAt(detailRowIndex)).getChildAt(1).setVisibility(View.GONE);
                ((LinearLayout) nowView.getChildAt(detailRowIndex)).getChildAt(2).setVisibility(View.GONE);
                
            }
            
            LinearLayout lTemp = (LinearLayout) this.linearLayout.getChildAt(detailRowIndex);
            
            TextView sT = (TextView) lTemp.getChildAt(0);
            TextView kT = (TextView) lTemp.getChildAt(1);
            TextView gT = (TextView) lTemp.getChildAt(2);
            
            // Only one tile per grid stays highlighted.
            for (int i = 0; i < parent.getChildCount(); i++)
            {
                parent.getChildAt(i).setBackgroundResource(R.drawable.floworder_normal);
            }
            if (type == 0)
            {
                // A pick on the first real page is mirrored into the copy of that page, which the
                // code looks up as pager child POINT_LENGTH + 1. Copies share the adapter but are
                // separate grids, so their backgrounds must be set here.
                if (this.page == 0)
                {
                    page0 = true;
                    tag0 = position;
                }
                // 同步首页副本的选中状态
                if (page0)
                {
                    if ((GridView) ((ViewPager) parent.getParent()).getChildAt(POINT_LENGTH + 1) != null)
                    {
                        GridView gridTemp = (GridView) ((ViewPager) parent.getParent()).getChildAt(POINT_LENGTH + 1);
                        
                        for (int i = 0; i < gridTemp.getChildCount(); i++)
                        {
                            gridTemp.getChildAt(i).setBackgroundResource(R.drawable.floworder_normal);
                        }
                        gridTemp.getChildAt(tag0).setBackgroundResource(R.drawable.floworder_pressed);
                        page0 = false;
                    }
                    else
                    {
                        page0 = true;
                    }
                }
                
                // A pick on the last real page is mirrored into pager child 0, where the code
                // expects the copy of the last page.
                if (this.page == POINT_LENGTH - 1)
                {
                    pageLength = true;
                    taglength = position;
                }
                
                // 同步末页副本的选中状态
                if (pageLength)
                {
                    if ((GridView) ((ViewPager) parent.getParent()).getChildAt(POINT_LENGTH + 1) != null)
                    {
                        GridView gridTemp = (GridView) ((ViewPager) parent.getParent()).getChildAt(0);
                        
                        for (int i = 0; i < gridTemp.getChildCount(); i++)
                        {
                            gridTemp.getChildAt(i).setBackgroundResource(R.drawable.floworder_normal);
                        }
                        gridTemp.getChildAt(taglength).setBackgroundResource(R.drawable.floworder_pressed);
                        pageLength = false;
                    }
                    else
                    {
                        pageLength = true;
                    }
                }
            }
            view.setBackgroundResource(R.drawable.floworder_pressed);
            // The grid's plain tag keeps the picked position; onPageSelected reads it to restore
            // the pick when the page is shown again.
            parent.setTag(position);
            // The map holds the keys written by createLayout, including the detail keys the tile
            // layout does not display.
            HashMap<String, Object> map = (HashMap<String, Object>) parent.getItemAtPosition(position);
            
            sT.setVisibility(View.VISIBLE);
            kT.setVisibility(View.VISIBLE);
            gT.setVisibility(View.VISIBLE);
            
            sT.setText("业务名称：" + map.get("tv_p_name"));
            kT.setText("档次：" + map.get("tv_level"));
            
            gT.setText("业务介绍：" + map.get("tv_content"));
            // Type 0 restarts the percentage view with the picked item's free resource.
            // Long.parseLong throws if freesource is not whole-number text.
            if (type == 0)
            {
                fpv.percentStop();
                long mCurrent = Long.parseLong((String) map.get("freesource"));
                fpv.percentStartDo(mCurrent);
                
            }
            
            // Remembers this section so the next click in another section can clear it.
            nowView = linearLayout;
        }
        
    }
    
    /**
     * 根据推荐列表动态生成订购布局，type 为0时使用可左右滑动的分页表格
     */
    final void createLayout(FaFlowRecommendList faFlowRecommendlist, final int type)
    {
        // Rebuilds all sections from scratch, one per area in the map list, in list order.
        ll_auto.removeAllViews();
        for (int i = 0; i < faFlowRecommendlist.getMaplist().size(); i++)
        {
            ArrayList<View> views = new ArrayList<View>();
            
            final FaFlowRecommendList.FaFlowRecommendAreaItem mapItem = faFlowRecommendlist.getMaplist().get(i);
            LinearLayout llFa = null;
            // The two item layouts differ: type 0 has the pager, arrows and percentage view, and
            // its detail row is child 4 rather than 3.
            if (type == 0)
            {
                llFa = (LinearLayout) layoutInflater.inflate(R.layout.new_flow_bag_order_item, null);
            }
            else
            {
                llFa = (LinearLayout) layoutInflater.inflate(R.layout.new_flow_order_item, null);
            }
            
            RelativeLayout rlTemp = (RelativeLayout) llFa.findViewById(R.id.rl_l_t);
            TextView tvTemp = (TextView) llFa.findViewById(R.id.little_title);
            // Types 2 and 3 show a small heading over their first two areas. Types 0 and 1 hide
            // the heading row.
            if (!(type == 1 || type == 0))
            {
                rlTemp.setVisibility(View.VISIBLE);
                
                if (i == 0)
                {
                    if (2 == type)
                    {
                        tvTemp.setText("随意玩流量包");
                    }
                    else if (3 == type)
                    {
                        tvTemp.setText("假日包");
                    }
                }
                else if (1 == i)
                {
                    if (2 == type)
                    {
                        tvTemp.setText("全国夜间流量包");
                    }
                    else if (3 == type)
                    {
                        tvTemp.setText("半年包");
                    }
                }
            }
            else
            {
                rlTemp.setVisibility(View.GONE);
            }
            
            // Cleared so a non-paged section does not keep the pager of an earlier section.
            vp_grid = null;
            GridView gridview = null;
            if (type == 0)
            {
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Tile spacing in pixels from density and screen height; for example density 3.5
                // with height 1800 gives 30, and density 2 with height 1280 gives 15.
                int spacing = 0;
                if (dm.density > 3)
                {
                    spacing = 40;
                    if (dm.heightPixels < 1920)
                    {
                        spacing = 30;
                    }
                    else if (dm.heightPixels < 1280)
                    {
                        spacing = 15;
                    }
                }
                else if (dm.density <= 3)
                {
                    spacing = 30;
                    if (dm.heightPixels < 1920)
                    {
                        spacing = 15;
                    }
                }
                else if (dm.density <= 1.5)
                {
                    
                    spacing = 15;
                }
                else
                {
                    spacing = 40;
                }
                
                ImageView ivLeft = (ImageView) llFa.findViewById(R.id.iv_left);
                ImageView ivRight = (ImageView) llFa.findViewById(R.id.iv_right);
                
                fpv = (FlowPercentView) llFa.findViewById(R.id.fpv);
                DisplayMetrics inDm = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(inDm);
                ViewGroup.LayoutParams vL = fpv.getLayoutParams();
                // The percentage view is one ninth of the screen height, for example 1920 / 9 =
                // 213 pixels. At density 2 below 1280 pixels it uses 8.4 instead, so 1184 gives
                // 140.
                vL.height = inDm.heightPixels / 9;
                
                if (dm.density == 2 && dm.heightPixels < 1280)
                {
                    vL.height = (int) (inDm.heightPixels / 8.4f);
                }
                fpv.setLayoutParams(vL);
                vp_grid = (ViewPager) llFa.findViewById(R.id.vp_grid);
                
                // Screens at density 1.5 with heights strictly between 1180 and 1280 get a fixed
                // 300 pixel pager and the smaller tile layout.
                if (inDm.density == 1.5 && inDm.heightPixels < 1280 && inDm.heightPixels > 1180)
                {
                    
                    vp_grid.getLayoutParams().height = 300;
                }
                
                List<FaFlowRecommend> faL = mapItem.getList();
                
                int listSize = faL.size();
                
                //每页6个
                int pointShow = 0;
                // Rounds up to whole pages of six: 13 items give 3 pages, 12 give 2, and 0 give 0.
                if (listSize % 6 != 0 && listSize > 0)
                {
                    pointShow = listSize / 6 + 1;
                }
                else
                {
                    pointShow = listSize / 6;
                }
                // Overwritten by each type 0 section, so the page listeners use the count of the
                // last one built.
                POINT_LENGTH = pointShow;
                
                // With one page or none, the arrows keep the visibility set in the layout and get
                // no click handler.
                if (POINT_LENGTH <= 1)
                {
                    
                }
                else
                {
                    ivLeft.setVisibility(View.VISIBLE);
                    ivRight.setVisibility(View.VISIBLE);
                    ivLeft.setOnClickListener(this);
                    ivRight.setOnClickListener(this);
                }
                
                MyGridview firstV = null, lastV = null;
                gridList.clear();
                for (int j = 0; j < pointShow; j++)
                {
                    
                    MyGridview gv = new MyGridview(this);
                    
                    gv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
                    gv.setNumColumns(3);
                    gv.setHorizontalSpacing(spacing);
                    gv.setVerticalSpacing(spacing);
                    gv.setGravity(Gravity.CENTER);
                    
                    List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                    
                    // Fills page j with items j * 6 up to but not including the smaller of
                    // listSize and (j + 1) * 6. With 13 items, page 2 holds item 12 only.
                    for (int m = j * 6; m < listSize && m < (j + 1) * 6; m++)
                    {
                        FaFlowRecommend faLy = faL.get(m);
                        String levelName = faLy.getDisplayname();
                        // Long.parseLong throws NumberFormatException when freesource is not
                        // whole-number text, which aborts the build.
                        if (Long.parseLong(faLy.getFreesource()) > theBiggestF)
                        {
                            theBiggestF = Long.parseLong(faLy.getFreesource());
                        }
                        String sumfane = faLy.getFee() + "元";
                        String name = "";
                        name += getUnit((faLy.getFreesource()));
                        String isNow = "";
                        // State 1 is shown as in use and records its amount for the percentage
                        // view, state 2 is shown as effective next month, and 0, 3 and other
                        // values show nothing.
                        switch (faLy.getState())
                        {
                            case 0:
                                isNow = "";
                                break;
                            case 1:
                                isNow = "当前在用";
                                currenF = Long.parseLong(faLy.getFreesource());
                                break;
                            case 2:
                                isNow = "下月生效";
                                break;
                            case 3:
                                isNow = "";
                                break;
                            default:
                                break;
                        }
                        
                        // Type 0 tiles leave both corner texts empty. The detail keys are carried
                        // for the click handlers and onPageSelected.
                        HashMap<String, Object> add = new HashMap<String, Object>();
                        add.put("tv_top", "");
                        add.put("tv_right_top", "");
                        add.put("tv_name", name);
                        add.put("tv_sum", sumfane);
                        
                        add.put("tv_is_now", isNow);
                        add.put("tv_p_name", faLy.getProductname());
                        add.put("tv_level", levelName);
                        add.put("tv_content", faLy.getDesc1());
                        add.put("freesource", faLy.getFreesource());
                        list.add(add);
                    }
                    
                    int isSmall = R.layout.new_flow_order_gv_item;
                    if (inDm.density == 1.5 && inDm.heightPixels < 1280 && inDm.heightPixels > 1180)
                    {
                        isSmall = R.layout.new_flow_order_gv_item_1_5;
                        
                    }
                    // Binds the five display keys to the matching tile views in the same order.
                    MySimpleAdapter sa = new MySimpleAdapter(FlowOrderActivity.this, list, isSmall, new String[] { "tv_top", "tv_right_top", "tv_name", "tv_sum", "tv_is_now" }, new int[] { R.id.tv_top, R.id.tv_right_top, R.id.tv_name, R.id.tv_sum, R.id.tv_is_now });
                    gv.setAdapter(sa);
                    // One listener per page, shared with that page's copy, so a tap on a copy is
                    // handled as a tap on real page j.
                    ItemClickListener itemListener = new ItemClickListener(llFa, j, type, faL);
                    gv.setOnItemClickListener(itemListener);
                    
                    views.add(gv);
                    // Copy of page 0 for the end of the pager. It shares the adapter and listener
                    // of the real page.
                    if (j == 0)
                    {
                        firstV = new MyGridview(this);
                        
                        firstV.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        firstV.setSelector(new ColorDrawable(Color.TRANSPARENT));
                        firstV.setNumColumns(3);
                        firstV.setHorizontalSpacing(spacing);
                        firstV.setVerticalSpacing(spacing);
                        firstV.setGravity(Gravity.CENTER);
                        firstV.setAdapter(sa);
                        firstV.setOnItemClickListener(itemListener);
                    }
                    // Copy of the last page for the start of the pager. With a single page both
                    // copies are built but never added.
                    if (j == pointShow - 1)
                    {
                        lastV = new MyGridview(this);
                        
                        lastV.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        lastV.setSelector(new ColorDrawable(Color.TRANSPARENT));
                        lastV.setNumColumns(3);
                        lastV.setHorizontalSpacing(spacing);
                        lastV.setVerticalSpacing(spacing);
                        lastV.setGravity(Gravity.CENTER);
                        lastV.setAdapter(sa);
                        lastV.setOnItemClickListener(itemListener);
                    }
                    
                    gridList.add(gv);
                }
                // Adds the copies only when there are at least two pages. firstV goes in at index
                // pointShow, the current end, before lastV is put at the front; with 3 pages the
                // order is copy of page 2, pages 0 to 2, copy of page 0.
                if (pointShow > 1)
                {
                    
                    views.add(pointShow, firstV);
                    views.add(0, lastV);
                }
                
                CustomPagerAdapter adapter = new CustomPagerAdapter(views);
                vp_grid.setAdapter(adapter);
                vp_grid.setOnPageChangeListener(this);
                
                // Shows the remembered real page without animation. mCurrentPagePosition is kept
                // from the previous build and is 1 on the first one.
                vp_grid.setCurrentItem(mCurrentPagePosition, false);
            }
            else
            {
                gridview = (GridView) llFa.findViewById(R.id.gv_protect);
                // Removes the tap highlight of the plain grid.
                gridview.setSelector(R.color.transparent);
            }
            RelativeLayout maplistTop = (RelativeLayout) llFa.findViewById(R.id.content_top);
            
            TextView tvNote = (TextView) llFa.findViewById(R.id.tv_note);
            // Each section shows its area description.
            tvNote.setText(mapItem.getListDesc());
            tvNote.setVisibility(View.VISIBLE);
            if (type != 0)
            {
                
                int isSmallOut = R.layout.new_flow_order_gv_item;
                // The plain grids use the same small-screen test, but read the scale values from
                // ApplicationEx instead of the display metrics.
                if (ApplicationEx.scaleX == 1.5 && ApplicationEx.scaleY < 1280 && ApplicationEx.scaleY > 1180)
                {
                    isSmallOut = R.layout.new_flow_order_gv_item_1_5;
                }
                List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                List<FaFlowRecommend> faL = mapItem.getList();
                for (int j = 0; j < faL.size(); j++)
                {
                    FaFlowRecommend faO = faL.get(j);
                    String levelName = faO.getDisplayname();
                    String sumfane = faO.getFee() + "元";
                    String name = "";
                    name += getUnit((faO.getFreesource()));
                    
                    String isNow = "";
                    switch (faO.getState())
                    {
                        case 0:
                            isNow = "";
                            break;
                        case 1:
                            isNow = "当前在用";
                            break;
                        case 2:
                            isNow = "下月生效";
                            break;
                        case 3:
                            isNow = "";
                            break;
                        default:
                            break;
                    }
                    HashMap<String, Object> add = new HashMap<String, Object>();
                    // Non-paged tiles show the give-away remark as top text and the corner text
                    // when present, and empty strings otherwise.
                    if (faO.getGivereMarks() != null && faO.getGivereMarks().length() > 0)
                    {
                        add.put("tv_top", faO.getGivereMarks());
                    }
                    else
                    {
                        add.put("tv_top", "");
                    }
                    if (faO.getCorner() != null && faO.getCorner().length() > 0)
                    {
                        add.put("tv_right_top", faO.getCorner());
                    }
                    else
                    {
                        add.put("tv_right_top", "");
                    }
                    add.put("tv_name", name);
                    
                    add.put("tv_sum", sumfane);
                    add.put("tv_is_now", isNow);
                    add.put("tv_p_name", faO.getProductname());
                    add.put("tv_level", levelName);
                    add.put("tv_content", faO.getDesc1());
                    add.put("tv_note", mapItem.getListDesc());
                    add.put("freesource", faO.getFreesource());
                    list.add(add);
                    
                }
                MyBaseAdapter mgAdapter = new MyBaseAdapter(FlowOrderActivity.this, list, isSmallOut);
                gridview.setAdapter(mgAdapter);
                
                // The section index is used as the listener page, so each section gets a distinct
                // tag for the nowView comparison.
                ItemClickListener itemListener = new ItemClickListener(llFa, i, type, faL);
                gridview.setOnItemClickListener(itemListener);
                ll_auto.addView(llFa);
            }
            else
            {
                ll_auto.addView(llFa);
            }
            maplistTop.setVisibility(View.VISIBLE);
            
        }
    }
    
    /**
     * Serves a fixed list of prebuilt views, one per pager index, without creating or recycling
     * views.
     */
    class CustomPagerAdapter extends PagerAdapter
    {
        ArrayList<View> list = new ArrayList<View>();
        
        public CustomPagerAdapter(ArrayList<View> list)
        {
            this.list = list;
        }
        
        /**
         * Views are not removed from the container, so once added each view stays attached and is
         * not added again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
        }
        
        @Override
        public int getCount()
        {
            return list.size();
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            View view = null;
            // Positions run from 0 to getCount() - 1, so the modulo leaves them unchanged. An
            // empty list gives a count of 0, so no item is requested.
            position = position % list.size();
            try
            {
                view = list.get(position);
                // A view that is already attached is returned as is, since a view can have only
                // one parent.
                if (view.getParent() == null)
                {
                    // Positions 0 and 1 are inserted at child index 0 and every other position is
                    // appended, so the container's child order depends on the order in which the
                    // pager instantiates items.
                    if (1 == position)
                    {
                        container.addView(view, 0);
                    }
                    else if (position == 0)
                    {
                        container.addView(view, 0);
                    }
                    else
                    {
                        container.addView(view, container.getChildCount());
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
            return view;
        }
        
        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // Each page object is the view itself.
            return view == object;
        }
        
        @Override
        public void unregisterDataSetObserver(DataSetObserver observer)
        {
        }
    }
    
    /**
     * Binds tile maps with SimpleAdapter, counts from the list it was given, and ignores observer
     * registration, so its grid is not told of data changes.
     */
    class MySimpleAdapter extends SimpleAdapter
    {
        
        List<? extends Map<String, ?>> data = new ArrayList<Map<String, ?>>();
        
        public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to)
        {
            super(context, data, resource, from, to);
            this.data = data;
        }
        
        @Override
        public void unregisterDataSetObserver(DataSetObserver observer)
        {
            
        }
        
        @Override
        public void registerDataSetObserver(DataSetObserver observer)
        {
            
        }
        
        @Override
        public int getCount()
        {
            return data.size();
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            return super.getView(position, convertView, parent);
        }
    }
    
    /**
     * Like MySimpleAdapter, but on a reused tile it also shows or hides child 0 as the top text
     * and child 1 as the corner image, according to the row's tv_top and tv_right_top.
     */
    class MySSimpleAdapter extends SimpleAdapter
    {
        
        List<? extends Map<String, ?>> data = new ArrayList<Map<String, ?>>();
        
        public MySSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to)
        {
            super(context, data, resource, from, to);
            this.data = data;
        }
        
        @Override
        public void unregisterDataSetObserver(DataSetObserver observer)
        {
            
        }
        
        @Override
        public void registerDataSetObserver(DataSetObserver observer)
        {
            
        }
        
        @Override
        public int getCount()
        {
            return data.size();
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView != null)
            {
                HashMap<String, ?> map = (HashMap<String, ?>) data.get(position);
                
                String topT = (String) map.get("tv_top");
                String maralT = (String) map.get("tv_right_top");
                //tv_top
                TextView mT = (TextView) ((ViewGroup) convertView).getChildAt(0);
                ImageView maralI = (ImageView) ((ViewGroup) convertView).getChildAt(1);
                
                if (topT != null && topT.length() > 0)
                {
                    mT.setVisibility(View.VISIBLE);
                    mT.setText(topT);
                }
                else
                {
                    mT.setVisibility(View.GONE);
                }
                
                if (maralT != null && !"".equals(maralT))
                {
                    maralI.setVisibility(View.VISIBLE);
                }
                else
                {
                    maralI.setVisibility(View.GONE);
                }
            }
            
            return super.getView(position, convertView, parent);
        }
    }
    
    /**
     * Formats a free-resource amount as whole GB, MB or KB, treating the input as KB and keeping
     * only the integer part. For example "500" gives "500KB", "1536" gives 1.5 and then "1MB", and
     * "1048576" gives 1024, above 1000, so 1024 / 1024 gives "1GB".
     */
    private String getUnit(String In)
    {
        String out = "";
        // Null or empty input gives an empty label. Text that is not a number makes
        // Float.parseFloat throw.
        if (In == null || "".equals(In))
        {
            
            out = "";
        }
        else
        {
            float faSize = Float.parseFloat(In);
            String size = "";
            String unit = "1";
            
            float mSize = faSize / 1024;
            
            // The GB branch is taken only above 1000 MB, so amounts from 1000 to 1024 MB print as
            // MB.
            if (mSize > 1000)
            {
                String[] mSizeStr = getFloatStringArray2(mSize / 1024);
                size = mSizeStr[0];
                unit = "1";
            }
            else
            {
                if (faSize < 1000)
                {
                    String[] mSizeStr = getFloatStringArray2(faSize);
                    size = mSizeStr[0];
                    unit = "3";
                }
                else
                {
                    String[] mSizeStr = getFloatStringArray2(mSize);
                    size = mSizeStr[0];
                    unit = "2";
                }
            }
            
            if ("1".equals(unit))
            {
                out = size + "GB";
            }
            else if ("2".equals(unit))
            {
                out = size + "MB";
            }
            else if ("3".equals(unit))
            {
                out = size + "KB";
            }
            
        }
        return out;
    }
    
    // 字符串保留两位小数，按小数点拆分
    private String[] getFloatStringArray2(float mSize)
    {
        // Locale.US forces a dot as decimal separator so the split works; for example 1.5 becomes
        // "1.50" and then ["1", "50"].
        String tt = String.format(Locale.US, "%.2f", mSize);
        return tt.split("\\.");
    }
    
    /**
     * Sends the upshift request for a type 0 pick. On success it copies the returned check flag
     * and effective time into the recommendation and opens the confirmation dialog.
     */
    private void getNewFlowProduct(final FaFlowRecommend product)
    {
        // TreeMap keeps the request parameters in key order.
        TreeMap<String, String> pair = new TreeMap<String, String>();
        pair.put("num", PrefsHelper.getString2(FlowOrderActivity.this, "user", "userName", null));
        pair.put("marketlongid", product.getMarketlongid());
        pair.put("session", PrefsHelper.getString2(FlowOrderActivity.this, "user", "session", ""));
        String sourceVcodeF = "" + product.getMarketlongid();
        // The sign source is the market long id. It is stored under the endpoint name before
        // encryption, and an encryption failure returns without sending anything.
        String sourceVcode = CommonUtils.buildSignSource(context, sourceVcodeF);
        PrefsHelper.putString(context, "user", "OpFaUpshift.do", sourceVcode);
        LogUtils.debugWithTag("flowvcode", "未加密vcode字段：");
        try
        {
            sourceVcode = CryptoUtils.encrypt(sourceVcode);
            LogUtils.debugWithTag("flowvcode", "加密后vcode字段：");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        pair.put("vcode", sourceVcode);
        DataRequest req = new DataRequest();
        req.url = AppConfig.baseUrl + "OpFaUpshift.do";
        req.showDialgFlag = true;
        req.jsonParse = new FaFlowRecommendParse();
        req.requestParams = new RequestParams(pair);
        buildData(req, new BaseActivity3.DataCallback<FaFlowRecommend>()
        {
            @Override
            public void processData(FaFlowRecommend res, boolean refreshFlag) throws Exception
            {
                if (refreshFlag)
                {
                    product.setIscheck(res.isIscheck());
                    product.setSucesstime(res.getSucesstime());
                    showFlowConfirmDialog(product);
                }
                else
                {
                    // A remind type of "1" suppresses the error toast; any other failure shows the
                    // server message.
                    if (res.getRemindType() != null && "1".equals(res.getRemindType()))
                    {
                    }
                    else
                    {
                        ToastUtil.showToastText(FlowOrderActivity.this, res.getMsg() + "", false);
                    }
                }
            }
        });
    }
    
    /**
     * Requests the recommendation list for an order kind and network mode, and on success builds
     * the sections.
     */
    final void getProduct(final int type, final String currdType)
    {
        TreeMap<String, String> pair = new TreeMap<String, String>();
        pair.put("num", PrefsHelper.getString2(FlowOrderActivity.this, "user", "userName", ""));
        pair.put("session", PrefsHelper.getString2(FlowOrderActivity.this, "user", "session", ""));
        pair.put("type", currdType);
        pair.put("flowOrderType", String.valueOf(type));
        // The sign source is the mode followed by the kind; for example mode "1" and type 0 give
        // "10".
        String sourceVcodeF = currdType + type;
        String sourceVcode = CommonUtils.buildSignSource(context, sourceVcodeF);
        PrefsHelper.putString(context, "user", "OpFaFlowRecommend.do", sourceVcode);
        LogUtils.debugWithTag("flowvcode", "未加密vcode字段：");
        try
        {
            sourceVcode = CryptoUtils.encrypt(sourceVcode);
            LogUtils.debugWithTag("flowvcode", "加密后vcode字段：");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        pair.put("vcode", sourceVcode);
        DataRequest req = new DataRequest();
        req.url = AppConfig.baseUrl + "OpFaFlowRecommend.do";
        req.showDialgFlag = true;
        req.jsonParse = new FaFlowRecommendListParse();
        req.requestParams = new RequestParams(pair);
        buildData(req, new BaseActivity3.DataCallback<FaFlowRecommendList>()
        {
            @Override
            public void processData(FaFlowRecommendList res, boolean refreshFlag) throws Exception
            {
                if (refreshFlag)
                {
                    // An empty map list leaves the current sections on screen.
                    if (res.getMaplist().size() > 0)
                    {
                        createLayout(res, type);
                        // createLayout must run first because it assigns fpv and fills currenF and
                        // theBiggestF.
                        if (type == 0)
                        {
                            
                            fpv.percentStart(currenF, theBiggestF);
                        }
                        
                    }
                    
                }
                else
                {
                    if (res.getRemindType() != null && "1".equals(res.getRemindType()))
                    {
                    }
                    else
                    {
                        ToastUtil.showToastText(FlowOrderActivity.this, res.getMsg() + "", false);
                    }
                }
            }
        });
    }
    
    /**
     * 办理流量包
     * @param product
     * @param inviteCode
     */
    final void orderFlowProduct(final FaFlowProduct product, String inviteCode)
    {
        TreeMap<String, String> pair = new TreeMap<String, String>();
        pair.put("num", PrefsHelper.getString2(FlowOrderActivity.this, "user", "userName", null));
        pair.put("target", product.getProductId());
        pair.put("marketid", product.getMarketId());
        pair.put("session", PrefsHelper.getString2(FlowOrderActivity.this, "user", "session", ""));
        if (product.getSucesstime() != null && !"".equals(product.getSucesstime()))
        {
            pair.put("marketlongid", product.getMarketlongid());
            pair.put("sucesstime", product.getSucesstime());
        }
        pair.put("action", "1");
        String sourceVcodeF = "1" + product.getProductId() + product.getMarketId();
        // The sign source adds the same two values in the same order only in the same case; for
        // example productId "P", marketId "M", long id "L" and time "1" give "1PML1".
        if (product.getSucesstime() != null && !"".equals(product.getSucesstime()))
        {
            sourceVcodeF += product.getMarketlongid() + product.getSucesstime();
        }
        String sourceVcode = CommonUtils.buildSignSource(context, sourceVcodeF);
        PrefsHelper.putString(context, "user", "OpOrder.do", sourceVcode);
        LogUtils.debugWithTag("flowvcode", "未加密vcode字段：");
        try
        {
            sourceVcode = CryptoUtils.encrypt(sourceVcode);
            LogUtils.debugWithTag("flowvcode", "加密后vcode字段：");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        pair.put("vcode", sourceVcode);
        pair.put("inviteCode", inviteCode);
        DataRequest req = new DataRequest();
        req.url = AppConfig.baseUrl + "OpOrder.do";
        req.showDialgFlag = true;
        req.jsonParse = new FaOrderH5ActiveParse();
        req.requestParams = new RequestParams(pair);
        buildData(req, new BaseActivity3.DataCallback<FaOrderH5Active>()
        {
            public void processData(FaOrderH5Active h5Active, boolean refreshFlag) throws Exception
            {
                if (refreshFlag)
                {
                    ToastUtil.showToastText(context, "订购成功", false);
                    
                    // A successful order reloads the list with the activity's current kind and
                    // mode, so the in-use marks are refreshed.
                    getProduct(type, currentMod);
                    String photoUrl = h5Active.getH5Url();
                    // When the response carries a page address, it is opened after the success
                    // toast.
                    if (photoUrl != null && !"".equals(photoUrl))
                    {
                        ViewNavHelper.dispatchJumpWithGesture(FlowOrderActivity.this, "1", "2", "", "", photoUrl, "", "", 0, 0);
                    }
                }
                else
                {
                    if (h5Active.getRemindType() != null && "1".equals(h5Active.getRemindType()))
                    {
                    }
                    else
                    {
                        ToastUtil.showToastText(FlowOrderActivity.this, h5Active.getMsg() + "", false);
                    }
                }
            }
        });
    }
    
    /**
     * 办理流量加油包
     * @param product
     * @param inviteCode
     */
    final void orderFlowPulsProduct(final FaFlowProduct product, String inviteCode)
    {
        TreeMap<String, String> pair = new TreeMap<String, String>();
        pair.put("num", PrefsHelper.getString2(FlowOrderActivity.this, "user", "userName", null));
        pair.put("target", product.getProductId());
        pair.put("marketid", "");
        pair.put("session", PrefsHelper.getString2(FlowOrderActivity.this, "user", "session", ""));
        pair.put("action", "1");
        String sourceVcodeF = "1" + product.getProductId();
        String sourceVcode = CommonUtils.buildSignSource(context, sourceVcodeF);
        PrefsHelper.putString(context, "user", "OpOrder.do", sourceVcode);
        LogUtils.debugWithTag("flowvcode", "未加密vcode字段：");
        try
        {
            sourceVcode = CryptoUtils.encrypt(sourceVcode);
            LogUtils.debugWithTag("flowvcode", "加密后vcode字段：");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        pair.put("vcode", sourceVcode);
        pair.put("inviteCode", inviteCode);
        DataRequest req = new DataRequest();
        req.url = AppConfig.baseUrl + "OpOrder.do";
        req.showDialgFlag = true;
        req.jsonParse = new FaOrderH5ActiveParse();
        req.requestParams = new RequestParams(pair);
        buildData(req, new BaseActivity3.DataCallback<FaOrderH5Active>()
        {
            public void processData(FaOrderH5Active h5Active, boolean refreshFlag) throws Exception
            {
                if (refreshFlag)
                {
                    ToastUtil.showToastText(context, "订购成功", false);
                    String photoUrl = h5Active.getH5Url();
                    if (photoUrl != null && !"".equals(photoUrl))
                    {
                        ViewNavHelper.dispatchJumpWithGesture(FlowOrderActivity.this, "1", "2", "", "", photoUrl, "", "", 0, 0);
                    }
                }
                else
                {
                    if (h5Active.getRemindType() != null && "1".equals(h5Active.getRemindType()))
                    {
                    }
                    else
                    {
                        ToastUtil.showToastText(FlowOrderActivity.this, h5Active.getMsg() + "", false);
                    }
                }
            }
        });
    }
    
    @Override
    public void setupViewLayout()
    {
        setContentView(R.layout.activity_new_flow_order);
    }
    
    @Override
    public void onPageScrollStateChanged(int state)
    {
        // Once a swipe or arrow move has settled, the pager jumps without animation to the mapped
        // real page, which moves it off a copy page.
        if (ViewPager.SCROLL_STATE_IDLE == state && mIsChanged)
        {
            mIsChanged = false;
            vp_grid.setCurrentItem(mCurrentPagePosition, false);
        }
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        
    }
    
    @Override
    public void onPageSelected(int position)
    {
        // Marks that a jump may be needed when scrolling becomes idle.
        mIsChanged = true;
        
        // Maps copy pages to real pages: with 3 pages, index 4 (copy of page 0) becomes 1, and
        // index 0 (copy of page 2) becomes 3.
        if (position > POINT_LENGTH)
        {
            mCurrentPagePosition = FIRST_ITEM_INDEX;
        }
        else if (position <= 0)
        {
            mCurrentPagePosition = POINT_LENGTH;
        }
        else
        {
            mCurrentPagePosition = position;
        }
        LogUtils.verboseWithTag("flowpage", "当前的位置是" + mCurrentPagePosition);
        LogUtils.verboseWithTag("flowpage", "当前真实的位置是" + position);
        
        // The pager sits in a RelativeLayout inside the section layout, whose child 4 is the
        // detail row.
        RelativeLayout rlcTemp = (RelativeLayout) vp_grid.getParent();
        LinearLayout ll_r = (LinearLayout) rlcTemp.getParent();
        
        TextView sT = (TextView) ((LinearLayout) ll_r.getChildAt(4)).getChildAt(0);
        TextView kT = (TextView) ((LinearLayout) ll_r.getChildAt(4)).getChildAt(1);
        TextView gT = (TextView) ((LinearLayout) ll_r.getChildAt(4)).getChildAt(2);
        // Changing page clears the detail row, disarms the button and stops the percentage view
        // until a pick is restored below.
        bt_do.setBackgroundResource(R.drawable.flow_banli_color);
        bt_do.setClickable(false);
        sT.setVisibility(View.GONE);
        kT.setVisibility(View.GONE);
        gT.setVisibility(View.GONE);
        fpv.percentStop();
        
        // Uses the raw position, so landing on a copy page does not restore a pick; the jump to
        // the real page selects again and restores it then. A pick is restored only if the page's
        // grid has a tag from an earlier click.
        if (position > 0 && position <= POINT_LENGTH && gridList.get(mCurrentPagePosition - 1).getTag() != null)
        {
            LogUtils.verboseWithTag("flowpage", "tag:" + gridList.get(mCurrentPagePosition - 1).getTag());
            ((TextView) ((LinearLayout) ll_r.getChildAt(4)).getChildAt(0)).setText("");
            int tag = (Integer) gridList.get(mCurrentPagePosition - 1).getTag();
            
            MySimpleAdapter sAdapter = (MySimpleAdapter) gridList.get(mCurrentPagePosition - 1).getAdapter();
            HashMap<String, Object> map = (HashMap<String, Object>) sAdapter.getItem(tag);
            
            sT.setVisibility(View.VISIBLE);
            kT.setVisibility(View.VISIBLE);
            gT.setVisibility(View.VISIBLE);
            
            sT.setText("业务名称：" + map.get("tv_p_name"));
            kT.setText("档次：" + map.get("tv_level"));
            
            gT.setText("业务介绍：" + map.get("tv_content"));
            bt_do.setBackgroundResource(R.drawable.flow_banli_blue);
            bt_do.setClickable(true);
            // Reads the recommendation stored on that grid under R.id.fa_flow and feeds its free
            // resource to the percentage view.
            faFlow = (FaFlowRecommend) gridList.get(mCurrentPagePosition - 1).getTag(R.id.fa_flow);
            fpv.percentStartDo(Long.parseLong(faFlow.getFreesource()));
            
        }
        
    }
    
    /**
     * Opens the confirmation dialog for a recommendation unless one is already showing. Its
     * buttons send the matching order request, dismiss the dialog and record an analytics event.
     */
    public void showFlowConfirmDialog(final FaFlowRecommend fl)
    {
        if (flowDialog == null || !flowDialog.isShowing())
        {
            // Converts the recommendation once; every button handler shares this product.
            final FaFlowProduct flowProduct = Helper.getFlowProduct(fl);
            // The dialog's effective-time choice starts from the recommendation's value.
            sucess_time = fl.getSucesstime();
            flowDialog = new FlowConfirmDialogNew(FlowOrderActivity.this, R.style.update_dialog, fl);
            flowDialog.show();
            
            // The two choice rows swap the checkbox backgrounds and set sucess_time to "0" or "1".
            flowDialog.findViewById(R.id.ly_next).setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v)
                
                {
                    (flowDialog.findViewById(R.id.next)).setBackgroundResource(R.drawable.checkbox_click);
                    (flowDialog.findViewById(R.id.now)).setBackgroundResource(R.drawable.checkbox_normal);
                    sucess_time = "0";
                }
            });
            flowDialog.findViewById(R.id.ly_now).setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v)
                {
                    flowDialog.findViewById(R.id.now).setBackgroundResource(R.drawable.checkbox_click);
                    flowDialog.findViewById(R.id.next).setBackgroundResource(R.drawable.checkbox_normal);
                    sucess_time = "1";
                }
            });
            // btn_right orders with the product's effective time as converted, without applying
            // the dialog choice.
            flowDialog.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String inviteCode = ((EditText) flowDialog.findViewById(R.id.et_inrite)).getText().toString();
                    // Type 1 uses the add-on order request and the other kinds use the package
                    // order request.
                    if (type == 1)
                    {
                        orderFlowPulsProduct(flowProduct, inviteCode);
                    }
                    else
                    {
                        orderFlowProduct(flowProduct, inviteCode);
                    }
                    flowDialog.dismiss();
                    // Each tracker call is wrapped separately so a failure of one still lets the
                    // other record the event.
                    try
                    {
                        Analytics.recordEvent(context, ChannelNameUtil.getChannelName(fl.getProductname()) + "btn_right_10");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        MobileAgent.onEvent(context, ChannelNameUtil.getChannelName(fl.getProductname()) + "btn_right_10");
                    }
                    catch (Exception e)
                    {
                        
                        e.printStackTrace();
                    }
                }
            });
            // btn_right1 first applies the dialog's effective-time choice to the product and then
            // orders in the same way as btn_right.
            flowDialog.findViewById(R.id.btn_right1).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    LogUtils.debugWithTag("客户端1", "sucess_time" + sucess_time);
                    flowProduct.setSucesstime(sucess_time);
                    LogUtils.debugWithTag("客户端2", "sucess_time" + flowProduct.getSucesstime());
                    String inviteCode = ((EditText) flowDialog.findViewById(R.id.et_inrite)).getText().toString();
                    if (type == 1)
                    {
                        orderFlowPulsProduct(flowProduct, inviteCode);
                    }
                    else
                    {
                        orderFlowProduct(flowProduct, inviteCode);
                    }
                    flowDialog.dismiss();
                    try
                    {
                        Analytics.recordEvent(context, ChannelNameUtil.getChannelName(fl.getProductname()) + "btn_right_10");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        MobileAgent.onEvent(context, ChannelNameUtil.getChannelName(fl.getProductname()) + "btn_right_10");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
            // btn_left and btn_left1 only dismiss the dialog and record the cancel event.
            flowDialog.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    flowDialog.dismiss();
                    try
                    {
                        Analytics.recordEvent(context, ChannelNameUtil.getChannelName(fl.getProductname()) + "btn_left_10");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        MobileAgent.onEvent(context, ChannelNameUtil.getChannelName(fl.getProductname()) + "btn_left_10");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                
            });
            
            flowDialog.findViewById(R.id.btn_left1).setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v)
                {
                    flowDialog.dismiss();
                    try
                    {
                        Analytics.recordEvent(context, ChannelNameUtil.getChannelName(fl.getProductname()) + "btn_left_10");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        MobileAgent.onEvent(context, ChannelNameUtil.getChannelName(fl.getProductname()) + "btn_left_10");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    
}
