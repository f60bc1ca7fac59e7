/*
 * Lets the user pick one saved bank card and an automatic top-up amount, verifies the chosen card
 * with the server, then opens the message-check screen with a sign-up payload. onCreate reads the
 * intent extras into fields before it builds the views, because the list, radio buttons and phone
 * label all render from those fields. The adapter's public clickposition holds the selected row,
 * and both the next-button listener and the handler read it. The next button runs
 * ZJ_CHINAMOBILENOCLOSE_CheckCardTask, which reports back through handler with a "State" and a
 * "ResultJson". resultstr, accountCode and AutoAmount are static, so every instance shares them
 * and other classes can read them.
 */
package com.jalnovia.zjchinamobile.noclose.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.noclose.bean.AdvPayInfo;
import com.jalnovia.zjchinamobile.noclose.bean.BankCardInfo;
import com.jalnovia.zjchinamobile.noclose.bean.BusinessInfo;
import com.jalnovia.zjchinamobile.noclose.bean.JsonData;
import com.jalnovia.zjchinamobile.noclose.bean.PublicInfo;
import com.jalnovia.zjchinamobile.noclose.sdk.adapter.Listview_adapter_noclose;
import com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.uitl.MResource;
import com.jalnovia.zjchinamobile.uitl.buttonUtils;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILE_PAY_AlertDialogTwo;
import com.jalnovia.zjchinamobile.noclose.task.ZJ_CHINAMOBILENOCLOSE_CheckCardTask;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 自动缴费银行卡选择页面
 */
public class ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity extends Activity {
    private ImageButton noclose_back;

    private Button zjchinamobilenoclose_yinlianpay_addback, zjchinamobilenoclose_yinhangnotere_nextbutton;
    private TextView zjchinamobilenoclose_choicenoteretype_phonenum;

    /**
     * The ListView sits inside this ScrollView; the list's touch listener switches whether the
     * ScrollView may intercept touches.
     */
    ScrollView zjchinamobilenoclose_noterecharge_scrollview;

    private ListView zjchinamobilenoclose_yinhangkanotere_listview;

    private BusinessInfo businessInfo;
    private AdvPayInfo advPayInfo;
    private JsonData jsondatabean;
    /**
     * Filled by updatalistview from resultstr; bankCardInfolist stays unset when the response has
     * no AdvPay or no BusiData, and the list then shows no rows.
     */
    List<BankCardInfo> bankCardInfolist;

    /**
     * Its public clickposition field is the selected row index; the handler and
     * bindOnClickListener both use it to find the chosen card.
     */
    Listview_adapter_noclose listItemAdapter;
    Gson gson = new Gson();

    /**
     * The default is overwritten in initData by the "AutoAmount" extra, which must be numeric
     * because initAutoAmountRaido passes it to Integer.parseInt; the radio listeners later replace
     * it with the tapped button's label.
     */
    public static String AutoAmount = "50";//jinE 充值金额

    ZJ_CHINAMOBILE_PAY_AlertDialogOne adone;
    ZJ_CHINAMOBILE_PAY_AlertDialogTwo adtwo;

    /**
     * The handler stores the raw check-card response in its rusultdata field before parsing it.
     */
    HttpRequestResultUtil httprequestresult=new HttpRequestResultUtil();
    public static  String resultstr;    //银行卡查询结果
    public static  String accountCode;    //充值号码
    /**
     * Request JSON from the "RequestStr" extra; it is the template for both outgoing payloads, and
     * their privateKey and publicKey are copied from its BusiData.
     */
    String requeststr;//签约获取用户数据域
    /**
     * From the "isUpdataNorter" extra, default false; when true the sign-up payload gains CancelNo
     * and OperType, and the back action returns to ZJ_CHINAMOBILE_NOCLOSE_UpdataNotereActivity.
     */
    boolean isUpdataNorter;//是否为变更签约
    RadioButton AutoAmount_10,AutoAmount_20,AutoAmount_50,AutoAmount_100,AutoAmount_200,AutoAmount_500;

    /**
     * Created with no Looper argument, so it handles messages on the thread that built the
     * activity. It expects a Bundle with "State" and "ResultJson"; a State other than "Success" or
     * "Error" leaves the screen unchanged.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String State = bundle.getString("State");
            httprequestresult.rusultdata = bundle.getString("ResultJson");
            // Parsed up front, but only the Success branch uses it, to read ContractSeq.
            JsonData jsondata = gson.fromJson(httprequestresult.rusultdata, JsonData.class);
            if ("Success".equals(State)) {//验卡成功
                //重新拼接数据传到短信验证界面
                JSONObject requestJson=JSON.parseObject(requeststr);
                JSONObject advPay=requestJson.getJSONObject("AdvPay");
                JSONObject pubInfo=advPay.getJSONObject("PubInfo");
                pubInfo.put("BusiCode", "3025");
                // This fresh object replaces the old BusiData, so any key not put here is dropped,
                // which is why both keys are copied back from requeststr below.
                JSONObject busiData = new JSONObject();
                busiData.put("IsAuto", "1");
                busiData.put("AccountType", "1");
                busiData.put("PayItemType", "15");
                busiData.put("AccountCode", accountCode);
                busiData.put("ExtMobile",accountCode);
                busiData.put("ContractSeq", jsondata.getAdvPay().getBusiData().getContractSeq());
                busiData.put("AutoAmount", AutoAmount);
                busiData.put("BankCardType", "");
                // Indexes bankCardInfolist with the adapter's row index; this holds because
                // updatalistview adds one row per card in list order.
                busiData.put("BankCardNo", bankCardInfolist.get(listItemAdapter.clickposition).getUsedBankCardNo());
                busiData.put("ContractNo",bankCardInfolist.get(listItemAdapter.clickposition).getUsedContractNo());
                // In the change case, the contract to cancel comes from
                // ZJ_CHINAMOBILE_NOCLOSE_MainActivity's static myContractNo.
                if(isUpdataNorter==true){
                    busiData.put("CancelNo", ZJ_CHINAMOBILE_NOCLOSE_MainActivity.myContractNo);
                    busiData.put("OperType","1");
                }
                busiData.put("privateKey", JSON.parseObject(requeststr).getJSONObject("AdvPay").getJSONObject("BusiData").getString("privateKey"));
                busiData.put("publicKey", JSON.parseObject(requeststr).getJSONObject("AdvPay").getJSONObject("BusiData").getString("publicKey"));
                advPay.put("BusiData", busiData).toString();
                // Rebuilds the top-level object by string concatenation, giving {"AdvPay":{...}}.
                String qianyuestr =  "{\"AdvPay\":" + advPay.toJSONString() + "}";
                // "qianyue" carries the card-query result, "tongyi" the original request, and both
                // "cardinfostr" and "qianyuestr" carry the new payload.
                Intent intent = new Intent(ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity.this, ZJ_CHINAMOBILE_PAY_MessageCheck.class);
                intent.putExtra("qianyue", resultstr);
                intent.putExtra("tongyi", requeststr);
                intent.putExtra("cardinfostr", qianyuestr);
                intent.putExtra("isCheckbox", false);
                intent.putExtra("isQianyue", true);//是否为签约
                intent.putExtra("qianyuestr", qianyuestr);
                intent.putExtra("isUpdataNorter", isUpdataNorter);
                startActivity(intent);
                // Finishing here means pressing back on the next screen does not return to this
                // card list.
                finish();
            } else if ("Error".equals(State)) {

                // Error dialog, titled "Sorry, the bank card information you entered is wrong,
                // please re-enter".
                adtwo = new ZJ_CHINAMOBILE_PAY_AlertDialogTwo(ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity.this);
                adtwo.setTitle("抱歉，您输入的银行卡信息有误，请重新输入！");
                adtwo.setTextLeft();
                adtwo.setPositiveButton("确定", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        adtwo.dismiss();
                        // Opens the add-card screen with BankCardType 1 and isUpdata true, passing
                        // the selected card's number and contract number so that card can be
                        // entered again.
                        Intent intent = new Intent(ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity.this, ZJ_CHINAMOBILE_PAY_AddBankCard.class);
                        intent.putExtra("qianyue", resultstr);
                        intent.putExtra("tongyi", requeststr);
                        intent.putExtra("BankCardType", 1);
                        intent.putExtra("AutoAmount", AutoAmount);
                        intent.putExtra("isUpdata", true);
                        intent.putExtra("isQianyue", true);//是否为签约
                        intent.putExtra("BankCardNo", bankCardInfolist.get(listItemAdapter.clickposition).getUsedBankCardNo());
                        intent.putExtra("ContractNo", bankCardInfolist.get(listItemAdapter.clickposition).getUsedContractNo());
                        startActivity(intent);
                        finish();
                    }
                });
                // Cancel only dismisses the dialog, leaving the user here to choose another card.
                adtwo.setNegativeButton("取消", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        adtwo.dismiss();
                    }
                });
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Finds the six amount buttons by resource name through MResource at run time. Each listener
     * clears all six, checks its own, turns it blue and copies its label into the static
     * AutoAmount. The label must therefore be a bare number such as "100", because it goes into
     * the request unchanged. The cast assumes getText returns a String.
     */
    public void InitJinERadio() {
        AutoAmount_10 = (RadioButton) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilenoclose_autoamount_10"));
        AutoAmount_20 = (RadioButton) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilenoclose_autoamount_20"));
        AutoAmount_50 = (RadioButton) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilenoclose_autoamount_50"));
        AutoAmount_100 = (RadioButton) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilenoclose_autoamount_100"));
        AutoAmount_200 = (RadioButton) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilenoclose_autoamount_200"));
        AutoAmount_500 = (RadioButton) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilenoclose_autoamount_500"));
        AutoAmount_10.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InitRaidoButton();
                AutoAmount_10.setChecked(true);
                AutoAmount_10.setTextColor(AutoAmount_10.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
                AutoAmount = (String) AutoAmount_10.getText();
            }
        });

        AutoAmount_20.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InitRaidoButton();
                AutoAmount_20.setChecked(true);
                AutoAmount_20.setTextColor(AutoAmount_20.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
                AutoAmount = (String) AutoAmount_20.getText();
            }
        });

        AutoAmount_50.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InitRaidoButton();
                AutoAmount_50.setChecked(true);
                AutoAmount_50.setTextColor(AutoAmount_50.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
                AutoAmount = (String) AutoAmount_50.getText();
            }
        });
        AutoAmount_100.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InitRaidoButton();
                AutoAmount_100.setChecked(true);
                AutoAmount_100.setTextColor(AutoAmount_100.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
                AutoAmount = (String) AutoAmount_100.getText();
            }
        });
        AutoAmount_200.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InitRaidoButton();
                AutoAmount_200.setChecked(true);
                AutoAmount_200.setTextColor(AutoAmount_200.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
                AutoAmount = (String) AutoAmount_200.getText();
            }
        });
        AutoAmount_500.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InitRaidoButton();
                AutoAmount_500.setChecked(true);
                AutoAmount_500.setTextColor(AutoAmount_500.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
                AutoAmount = (String) AutoAmount_500.getText();
            }
        });
    }

    /**
     * Unchecks all six buttons and turns them black; callers then check one, so at most one looks
     * selected.
     */
    public void InitRaidoButton() {
        AutoAmount_10.setChecked(false);
        AutoAmount_20.setChecked(false);
        AutoAmount_50.setChecked(false);
        AutoAmount_100.setChecked(false);
        AutoAmount_200.setChecked(false);
        AutoAmount_500.setChecked(false);
        AutoAmount_10.setTextColor(AutoAmount_10.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_textcolor_black")));
        AutoAmount_20.setTextColor(AutoAmount_20.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_textcolor_black")));
        AutoAmount_50.setTextColor(AutoAmount_50.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_textcolor_black")));
        AutoAmount_100.setTextColor(AutoAmount_100.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_textcolor_black")));
        AutoAmount_200.setTextColor(AutoAmount_200.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_textcolor_black")));
        AutoAmount_500.setTextColor(AutoAmount_500.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_textcolor_black")));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom-title feature must be requested before setContentView in initView, and
        // initData must run before initView because the views are filled from the intent fields.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        initData();
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to backKeyDown and consumed, so the default finish without navigation
        // never happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backKeyDown();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * The change case returns to the update screen with OldType, the request as "test", ResultStr,
     * AccountCode and the current AutoAmount. Otherwise it returns to the main screen with only
     * "test". Both cases finish this screen.
     */
    public void backKeyDown() {
        if (isUpdataNorter == true) {
            Intent intent = new Intent(ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity.this, ZJ_CHINAMOBILE_NOCLOSE_UpdataNotereActivity.class);
            intent.putExtra("OldType", ZJ_CHINAMOBILE_NOCLOSE_UpdataNotereActivity.oldType);
            intent.putExtra("test", requeststr);
            intent.putExtra("ResultStr", resultstr);
            intent.putExtra("AccountCode", accountCode);
            intent.putExtra("AutoAmount", AutoAmount);
            startActivity(intent);
        } else {
            Intent intent = new Intent(ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity.this, ZJ_CHINAMOBILE_NOCLOSE_MainActivity.class);
            intent.putExtra("test", requeststr);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Checks the button matching a numeric string; for example "100" clears all six, then checks
     * AutoAmount_100 and turns it blue. A number outside 10, 20, 50, 100, 200 and 500 leaves the
     * buttons as they were. A non-numeric string makes Integer.parseInt throw
     * NumberFormatException.
     */
    public void initAutoAmountRaido(String jine) {
        switch (Integer.parseInt(jine)) {
            case 10:
                InitRaidoButton();
                AutoAmount_10.setChecked(true);
                AutoAmount_10.setTextColor(AutoAmount_10.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
                break;
            case 20:
                InitRaidoButton();
                AutoAmount_20.setChecked(true);
                AutoAmount_20.setTextColor(AutoAmount_20.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
                break;
            case 50:
                InitRaidoButton();
                AutoAmount_50.setChecked(true);
                AutoAmount_50.setTextColor(AutoAmount_50.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
                break;
            case 100:
                InitRaidoButton();
                AutoAmount_100.setChecked(true);
                AutoAmount_100.setTextColor(AutoAmount_100.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
                break;
            case 200:
                InitRaidoButton();
                AutoAmount_200.setChecked(true);
                AutoAmount_200.setTextColor(AutoAmount_200.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
                break;
            case 500:
                InitRaidoButton();
                AutoAmount_500.setChecked(true);
                AutoAmount_500.setTextColor(AutoAmount_500.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
                break;
            default:
                break;
        }
    }

    /**
     * Reads the five extras this screen needs; a missing string extra yields null.
     */
    public void initData() {
        Intent intent = getIntent();
        requeststr = intent.getStringExtra("RequestStr");
        resultstr = intent.getStringExtra("ResultStr");
        accountCode = intent.getStringExtra("AccountCode");
        AutoAmount = intent.getStringExtra("AutoAmount");
        isUpdataNorter = intent.getBooleanExtra("isUpdataNorter", false);
    }

    public void initView() {
        // Layout and title layout are looked up by name, and setFeatureInt comes after
        // setContentView to install the custom title.
        setContentView(MResource.getIdByName(getApplication(), "layout", "zjchinamobilenoclose_updatayinhangka"));
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                MResource.getIdByName(getApplication(), "layout", "zjchinamobilenoclose_theme"));
        TextView tv_title = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilenoclose_titleCenterView"));
        tv_title.setText("充值宝");
        noclose_back = (ImageButton) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilenoclose_back"));
        noclose_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyDown();
            }
        });
        // 添加银行卡
        zjchinamobilenoclose_yinlianpay_addback = (Button) findViewById(MResource.getIdByName(getApplication(), "id",
                "zjchinamobilenoclose_yinlianpay_addback"));

        zjchinamobilenoclose_yinhangnotere_nextbutton = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilenoclose_yinhangnotere_nextbutton"));
        zjchinamobilenoclose_choicenoteretype_phonenum = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilenoclose_choicenoteretype_phonenum"));
        // The buttons must be found before initAutoAmountRaido checks the one matching the
        // incoming AutoAmount.
        InitJinERadio();
        initAutoAmountRaido(AutoAmount);
        zjchinamobilenoclose_choicenoteretype_phonenum.setText(accountCode);
        zjchinamobilenoclose_yinhangkanotere_listview = (ListView) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilenoclose_yinhangkanotere_listview"));
        zjchinamobilenoclose_noterecharge_scrollview = (ScrollView) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilenoclose_noterecharge_scrollview"));

        // After the adapter is set, the list height is expanded to fit every row so it can scroll
        // inside the ScrollView, which is then reset to the top.
        zjchinamobilenoclose_yinhangkanotere_listview.setAdapter(updatalistview());
        Listview_adapter_noclose.setListViewHeightBasedOnChildren(zjchinamobilenoclose_yinhangkanotere_listview);
        zjchinamobilenoclose_noterecharge_scrollview.scrollTo(0, 0);

        zjchinamobilenoclose_yinhangkanotere_listview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // Only the adapter's clickposition records the choice; notifyDataSetChanged makes
                // the rows redraw against the new value.
                if (listItemAdapter.clickposition != position) {
                    listItemAdapter.clickposition = position;
                }
                listItemAdapter.notifyDataSetChanged();
            }

        });
        // Returning false lets the ListView still handle the event itself.
        zjchinamobilenoclose_yinhangkanotere_listview.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Turns ScrollView interception back on once the finger lifts.
                if (event.getAction() == MotionEvent.ACTION_UP) { // 当拿开手指的时候，把ScrollView的Touch事件再次放开
                    zjchinamobilenoclose_noterecharge_scrollview.requestDisallowInterceptTouchEvent(false);
                } else { // 当按住ListView在滑动时，不让ScrollView获得Touch事件
                    zjchinamobilenoclose_noterecharge_scrollview.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        // Opens the add-card screen with isUpdata false; unlike the error path, "qianyue" here
        // carries requeststr and the query result goes in "ResultStr".
        zjchinamobilenoclose_yinlianpay_addback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity.this, ZJ_CHINAMOBILE_PAY_AddBankCard.class);
                intent.putExtra("qianyue", requeststr);
                intent.putExtra("tongyi", requeststr);
                intent.putExtra("ResultStr", resultstr);
                intent.putExtra("AutoAmount", AutoAmount);
                intent.putExtra("isUpdata", false);
                intent.putExtra("isQianyue", true);//是否为签约
                intent.putExtra("isUpdataNorter", isUpdataNorter);
                startActivity(intent);
                finish();
            }
        });

        zjchinamobilenoclose_yinhangnotere_nextbutton.setOnClickListener(new bindOnClickListener());

    }

    /**
     * Parses resultstr with Gson and turns each BankCardInfo into a row map for the adapter. A
     * missing card list gives an adapter with no rows, which the next button then treats as no
     * selection.
     */
    public Listview_adapter_noclose updatalistview() {
        jsondatabean = gson.fromJson(resultstr, JsonData.class);
        advPayInfo = jsondatabean.getAdvPay();
        if (advPayInfo != null) {
            businessInfo = advPayInfo.getBusiData();
            if (businessInfo != null) {
                bankCardInfolist = businessInfo.getBankCardInfo();
            }

        }

        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        if (bankCardInfolist != null) {
            for (BankCardInfo bankcardinfo : bankCardInfolist) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("zjchinamobilepay_imageView_01", MResource.getIdByName(getApplication(), "drawable", "zjchinamobilepay_yhk"));// 图像资源的ID
                // The label is the card number's last four characters; for example "6222001234"
                // gives "1234".
                map.put("zjchinamobilepay_textview_01", bankcardinfo.getUsedBankCardNo().substring(Math.max(0, bankcardinfo.getUsedBankCardNo().length() - 4), bankcardinfo.getUsedBankCardNo().length()));
                // The contract number is stored in the row map so bindOnClickListener can read it
                // back from the adapter data.
                map.put("ContractNo", bankcardinfo.getUsedContractNo());
                // A number of four characters or fewer is shown whole; a longer one shows its last
                // four.
                if (bankcardinfo.getUsedBankCardNo().length() > 4) {
                    String bankno = bankcardinfo.getUsedBankCardNo();
                    map.put("zjchinamobilepay_textview_01", (String) bankno.subSequence(bankno.length() - 4, bankno.length()));
                } else {
                    map.put("zjchinamobilepay_textview_01", bankcardinfo.getUsedBankCardNo());
                }
                map.put("zjchinamobilepay_textview_02", "银行卡");
                map.put("zjchinamobilepay_imageView_03", MResource.getIdByName(getApplication(), "drawable", "zjchinamobilepay_choose"));
                listItem.add(map);
            }
        }
        // The adapter also receives the parsed request JSON, the ListView and FLAG_Noter.
        listItemAdapter = new Listview_adapter_noclose(ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity.this, listItem, JSON.parseObject(requeststr),
                zjchinamobilenoclose_yinhangkanotere_listview, Listview_adapter_noclose.FLAG_Noter);
        return listItemAdapter;
    }

    /**
     * Handles the next button by building the check-card request for the selected card.
     */
    public class bindOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Repeated fast taps are ignored. A request is built only when clickposition is not
            // negative and the adapter has rows; otherwise a "No card selected" dialog is shown.
            if (!buttonUtils.isFastDoubleClick()) {//检测连续点击
                //检查选中
                if (listItemAdapter.clickposition >= 0 && listItemAdapter.getData().size() != 0) {
                    //拼接验卡请求
                    JsonData data = new JsonData();
                    AdvPayInfo advpay = new AdvPayInfo();
                    BusinessInfo businessInfo = new BusinessInfo();
                    PublicInfo pubinfo = new PublicInfo();
                    // The blank objects above are replaced by a parse of requeststr, which is then
                    // edited in place.
                    data = gson.fromJson(requeststr, JsonData.class);
                    advpay = data.getAdvPay();
                    businessInfo = advpay.getBusiData();
                    pubinfo = advpay.getPubInfo();
                    businessInfo.setAccountCode(accountCode);
                    // The request sets BusiCode "3032", the selected row's ContractNo, AccountType
                    // "1", PayItemType "15" and the account code, and re-reads both keys from
                    // requeststr.
                    pubinfo.setBusiCode("3032");
                    businessInfo.setContractNo(((HashMap) listItemAdapter.getData().get(listItemAdapter.clickposition)).get("ContractNo").toString());
                    businessInfo.setAccountType("1");
                    businessInfo.setAccountCode(accountCode);
                    businessInfo.setPayItemType("15");
                    businessInfo.setPrivateKey(gson.fromJson(requeststr, JsonData.class).getAdvPay().getBusiData().getPrivateKey());
                    businessInfo.setPublicKey(gson.fromJson(requeststr, JsonData.class).getAdvPay().getBusiData().getPublicKey());
                    advpay.setBusiData(businessInfo);
                    advpay.setPubInfo(pubinfo);
                    data.setAdvPay(advpay);
                    // Serialised with Gson; the task sends this string and reports the outcome to
                    // handler.
                    String datastr = gson.toJson(data);
                    //发送验卡请求
                    try {
                        new ZJ_CHINAMOBILENOCLOSE_CheckCardTask(ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity.this, handler).execute(datastr);
                    } catch (Exception e) {
                        // If starting the task throws, a "Network connection error" dialog is set
                        // up whose button dismisses it and closes this screen.
                        adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity.this);
                        adone.setTitle("网络连接错误");
                        adone.setPositiveButton("确定", new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                adone.dismiss();
                                finish();
                            }
                        });
                    }
                } else {
                    // "No card selected" dialog; its button only dismisses it.
                    adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity.this);
                    adone.setTitle("没有选中的卡");
                    adone.setPositiveButton("确定", new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            adone.dismiss();
                        }
                    });
                }
            }
        }

    }

}
