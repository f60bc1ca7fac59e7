/*
 * Shows the About screen: the app's version name and a 400x400 QR code with a logo drawn over its
 * centre. The QR code encodes a web address that ends with the userName stored in the "user"
 * preferences. initView binds the views, reads the version and builds the code. listener wires the
 * back and share icons, and logicDispose sets the title. The back icon closes the screen and the
 * share icon opens ShareActivity.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.utils.PrefsHelper;
import com.example.businesshall.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.Hashtable;

/**
 * 关于我们页面
 */
public class AboutUsActivity extends BaseActivity3 implements View.OnClickListener,IWXAPIEventHandler {
	private TextView titleText;//标题
	private ImageView backButton;
	private TextView versionText;//版本号
	private ImageView shareButton;

	private ImageView qrCodeView;//二维码显示View
	/**
	 * Set from the decoded logo bitmap in generateQrCode and used there to leave the centre of the
	 * code blank.
	 */
	private int logoWidth;//二维码中logo的宽高
	private int logoHeight;

	public void setupViewLayout() {
		setContentView(R.layout.activity_about_us);
		Log.d("jdoe", "xxxxx");

	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {

	}

	@Override
	public void initView() {
		backButton=(ImageView) findViewById(R.id.tv_commonback);
		versionText=(TextView) findViewById(R.id.tv_version);
		titleText=(TextView) findViewById(R.id.tv_commontitle);
		qrCodeView=(ImageView) findViewById(R.id.erweima);
		shareButton=(ImageView) findViewById(R.id.iv_share);
		//获取版本号
		try {
			// Flags 0 ask only for basic package data. If the lookup fails, the trace is printed
			// and the version text keeps its layout value.
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionText.setText("版本号："+packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		//生成二维码
		generateQrCode();
	}

	@Override
	public void listener() {
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		titleText.setText("关于我们");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commonback:
			AboutUsActivity.this.finish();
			break;
		case R.id.iv_share:
			startActivity(new Intent(this,ShareActivity.class));
			break;
		default:
			break;
		}
	}

	//根据url生成二维码并把logo添加在二维码中间然后显示出来
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void generateQrCode() {
		try {
			// 创建二维码
			QRCodeWriter qrWriter = new QRCodeWriter();
			// An absent userName adds an empty string, so the address still encodes with nothing
			// after "mi=".
			String qrUrl="http://app.velnenia.example/web?t=2&mi="+PrefsHelper.getString2(this, "user","userName", "");
			qrWriter.encode(qrUrl,BarcodeFormat.QR_CODE,400,400,null);
			//设置二维码参数
			Hashtable params = new Hashtable();
			params.put(EncodeHintType.CHARACTER_SET,"utf-8");
			QRCodeWriter hintedQrWriter = new QRCodeWriter();
			// This encode, with the UTF-8 character-set hint, produces the matrix that is actually
			// drawn.
			BitMatrix bitMatrix = hintedQrWriter.encode(qrUrl, BarcodeFormat.QR_CODE,400,400,params);
			// Row-major buffer indexed y*400+x. Java zero-fills it, and 0 in ARGB is fully
			// transparent, so only dark modules get painted.
			int[] pixels = new int[400 * 400];
			Bitmap qrCode = null;

			Bitmap[] bs = new Bitmap[2];
			bs[1] = BitmapFactory.decodeResource(getResources(),R.drawable.cmlogo_s);
			logoWidth=bs[1].getWidth();
			logoHeight=bs[1].getHeight();
			// Centres the logo. For example, an 80x80 logo gives logoLeft = logoTop = 200 - 40 =
			// 160.
			int logoLeft = 200 - bs[1].getWidth() / 2;
			int logoTop = 200 - bs[1].getHeight() / 2;
			// 生成一个用于显示二维码的bitmap
			for (int y = 0; y < 400; y++) {
				for (int x = 0; x < 400; x++) {
					// The comparisons are strict, so the edge rows and columns stay drawable. With
					// the 80-pixel logo, only x and y from 161 to 239 are left blank.
					if (!(x > logoLeft && x < (logoWidth + logoLeft) && y > logoTop && y < (logoHeight + logoTop))) {//logo区域外才画二维码的点
						if (bitMatrix.get(x, y)) {
							pixels[y * 400 + x] = 0xff000000;
						}
					}
				}
			}

			qrCode = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);//设置二维码图片大小
			// Stride 400 matches the row width used when filling pixels.
			qrCode.setPixels(pixels, 0, 400, 0, 0, 400, 400);
			Bitmap[] mBp=new Bitmap[2];
			mBp[0]=qrCode;
			mBp[1]= bs[1];
			// The QR bitmap is drawn first and the logo second, so the logo ends up on top at logoLeft,
			// logoTop.
			Bitmap endBitmap=combineBitmaps(mBp,logoLeft,logoTop);
			qrCodeView.setImageBitmap(endBitmap);//将bitmap设置到ImageView中
		} catch (Exception e) {
			// Any failure, such as an encoding error, is only printed, and the ImageView keeps
			// whatever it showed before.
			e.printStackTrace();
		}
	}
	//将Bitmap数组中的图片叠加到一张Bitmap中
	private static Bitmap combineBitmaps(Bitmap[] bs,int px,int py){
		Bitmap bmp=Bitmap.createBitmap(bs[0].getWidth(),bs[0].getHeight(),Bitmap.Config.ARGB_8888);
		Canvas canvas=new Canvas(bmp);
		for (int i = 0; i < 2; i++) {
			if(i==0){
				canvas.drawBitmap(bs[0], 0,0,null);
			}else{
				canvas.drawBitmap(bs[1], px, py,null);
			}
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		}
		return bmp;
	}

}
