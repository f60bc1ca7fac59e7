/*
 * Lets a developer pick the backend the app talks to and remembers that choice. A display name
 * from the spinner goes to getEnvironmentByName, which builds a NetEnvironment holding a numeric
 * id and base address. applyEnvironment then copies that address into the shared static URLs on
 * AppConfig and records the id in a static field. When the screen resumes, onResume reads that id
 * back to decide which spinner row to highlight. saveEnvironment and loadEnvironment serialize the
 * object to and from a fixed file in the external storage root, so a choice can outlive the
 * process. The same screen also has buttons that overwrite the stored session and password and
 * that open a test web page.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.model.NetEnvironment;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.ToastUtil;
import com.example.businesshall.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

/**
 * Screen for switching environments. The BaseActivity3 hooks below build the view, look up
 * widgets, attach listeners and fill the spinner; onClick and onResume then act on those widgets.
 */
public class ChangeEnvironmentActivity extends BaseActivity3 implements View.OnClickListener {

	/**
	 * Backed by environmentNames. Row positions in this adapter must match the indices that
	 * onResume hard-codes.
	 */
	private ArrayAdapter<String> environmentAdapter; // 适配器
	public static NetEnvironment currentEnvironment; // 当前选择的网络环境
	/**
	 * Static, so it outlives this activity instance and is shared by every instance. It is 0 until
	 * applyEnvironment runs, and onResume treats 0 the same as the production id 1.
	 */
	private static int currentEnvironmentId = 0;
	
	private TextView titleView, h5TestButton;
	private ImageView backButton;
	/**
	 * These two rows overwrite stored credentials when tapped, as handled in onClick.
	 */
	private LinearLayout sessionOutOfDateItem = null;// Session过期item

	private LinearLayout passwordItem = null; // 登录密码item

	/**
	 * Row changes are handled by EnvironmentSpinnerListener, which receives this activity when it
	 * is created.
	 */
	private Spinner environmentSpinner = null; // 环境选择spinner
	/**
	 * Filled in logicDispose. Its order (41 entries, indices 0 to 40) is what onResume relies on.
	 */
	private ArrayList<String> environmentNames = null; // 下拉列表的名称

	/**
	 * 持久化网络环境
	 */
	public static void saveEnvironment(NetEnvironment netEnvironment) {
		// Only writes when external storage is mounted. Otherwise the call silently does nothing
		// and any earlier file is left as it was.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 打开SDCard根目录
			File sdcardDir = Environment.getExternalStorageDirectory();
			// 文件名为“ne.out”
			File outFile = new File(sdcardDir, "ne.out");
			// 文件输出流
			FileOutputStream fileOutStream = null;
			try {
				// Creating the stream truncates any existing "ne.out", so each save replaces the
				// previous environment rather than appending to it.
				fileOutStream = new FileOutputStream(outFile);
				// 对象输出流
				ObjectOutputStream objectOutStream = new ObjectOutputStream(fileOutStream);
				// 写对象
				objectOutStream.writeObject(netEnvironment);
				// 关闭文件流
				fileOutStream.close();
			} catch (FileNotFoundException e) {
				// Failures are only printed, and the caller gets no signal that the environment
				// was not persisted.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Runs on both the success and failure paths, so the underlying file handle is
				// released even if writeObject throws.
				if (fileOutStream != null) {
					try {
						fileOutStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
	}

	/**
	 * 从SDCARD中读取网络环境对象
	 */
	public static NetEnvironment loadEnvironment() {
		// Stays null on every failure path, so callers must treat a null result as "no saved
		// environment".
		NetEnvironment netEnvironment = null;

		// 打开SDCard根目录
		File sdcardDir = Environment.getExternalStorageDirectory();
		// 文件名为“ne.out”的文件
		File inFile = new File(sdcardDir, "ne.out");

		// 文件输入流
		FileInputStream fileInStream = null;
		try {
			// No mount check here, unlike saveEnvironment. A missing file or unavailable storage
			// throws FileNotFoundException, which the catch below turns into a null return.
			fileInStream = new FileInputStream(inFile);
			// 对象输入流
			ObjectInputStream objectInStream = new ObjectInputStream(fileInStream) {
				// Each class descriptor in the stream passes through this check. A class is
				// accepted only if a NetEnvironment could be assigned to it, meaning
				// NetEnvironment itself or one of its supertypes. Any other class throws
				// InvalidClassException before its data is read, and the IOException catch then
				// yields null.
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					Class<?> cls = super.resolveClass(desc);
					if (!cls.isAssignableFrom(NetEnvironment.class)) {
						throw new InvalidClassException(desc.getName(), "unexpected class in environment file");
					}
					return cls;
				}
			};
			// 读取对象（此时读取的对象将是一个NetEnvironment类型）
			netEnvironment = (NetEnvironment) objectInStream.readObject();
			// 关闭对象流
			objectInStream.close();
		} catch (StreamCorruptedException e) {
			// These handlers only print. Corrupt data, a rejected class and unexpected primitive
			// data all end with a null return instead of an exception.
			e.printStackTrace();
		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			// Closes the raw file stream even when readObject throws partway through.
			if (fileInStream != null) {
				try {
					fileInStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Either the deserialized environment or null. It is not checked against the names known
		// to getEnvironmentByName.
		return netEnvironment;
	}

	/**
	 * 根据环境名称获取网络环境
	 */
	public static NetEnvironment getEnvironmentByName(String envName) {
		// The name is stored even when it matches no branch below. An unknown name yields an
		// object whose id and address were not set by this method, so callers should check the
		// address. A null envName throws from equals.
		NetEnvironment netEnvironment = new NetEnvironment();
		netEnvironment.setName(envName);

		// Ids follow families. Ids 1 to 5 are the named environments. The 测试内网 entries use the
		// bare port (8181 gives 8181), 测试外网 adds 10000 to the port (8183 gives 18183), and 新测试外网
		// adds 20000 (8190 gives 28190). onResume's switch depends on these exact ids.
		if (envName.equals("生产")) {
			netEnvironment.setId(1);
			netEnvironment.setAddress("http://prod.example/zjweb/");
		} else if (envName.equals("准发布非上线")) {
			netEnvironment.setId(2);
			netEnvironment.setAddress("http://203.0.113.1:8080/zjweb/");
		} else if (envName.equals("准发布上线")) {
			netEnvironment.setId(3);
			netEnvironment.setAddress("http://staging.example:8080/zjweb/");
		} else if (envName.equals("外网测试")) {
			netEnvironment.setId(4);
			netEnvironment.setAddress("http://203.0.113.2/zjweb/");
		} else if (envName.equals("内网测试")) {
			netEnvironment.setId(5);
			netEnvironment.setAddress("http://203.0.113.3/zjweb/");
			
			
		} else if (envName.equals("测试内网8181")) {
			// 测试内网 family: the id equals the port in the address. All eight share one host.
			netEnvironment.setId(8181);
			netEnvironment.setAddress("http://203.0.113.3:8181/zjweb/");
		} else if (envName.equals("测试内网8182")) {
			netEnvironment.setId(8182);
			netEnvironment.setAddress("http://203.0.113.3:8182/zjweb/");
		} else if (envName.equals("测试内网8183")) {
			netEnvironment.setId(8183);
			netEnvironment.setAddress("http://203.0.113.3:8183/zjweb/");
		} else if (envName.equals("测试内网8184")) {
			netEnvironment.setId(8184);
			netEnvironment.setAddress("http://203.0.113.3:8184/zjweb/");
		} else if (envName.equals("测试内网8185")) {
			netEnvironment.setId(8185);
			netEnvironment.setAddress("http://203.0.113.3:8185/zjweb/");
		} else if (envName.equals("测试内网8186")) {
			netEnvironment.setId(8186);
			netEnvironment.setAddress("http://203.0.113.3:8186/zjweb/");
		} else if (envName.equals("测试内网8187")) {
			netEnvironment.setId(8187);
			netEnvironment.setAddress("http://203.0.113.3:8187/zjweb/");
		} else if (envName.equals("测试内网8188")) {
			netEnvironment.setId(8188);
			netEnvironment.setAddress("http://203.0.113.3:8188/zjweb/");
			
			
		} else if (envName.equals("测试外网8181")) {
			// 测试外网 family: the id is 10000 plus the port, which keeps it distinct from the 测试内网
			// entry with the same port.
			netEnvironment.setId(18181);
			netEnvironment.setAddress("http://203.0.113.2:8181/zjweb/");
		} else if (envName.equals("测试外网8182")) {
			netEnvironment.setId(18182);
			netEnvironment.setAddress("http://203.0.113.2:8182/zjweb/");
		} else if (envName.equals("测试外网8183")) {
			netEnvironment.setId(18183);
			netEnvironment.setAddress("http://203.0.113.2:8183/zjweb/");
		} else if (envName.equals("测试外网8184")) {
			netEnvironment.setId(18184);
			netEnvironment.setAddress("http://203.0.113.2:8184/zjweb/");
		} else if (envName.equals("测试外网8185")) {
			netEnvironment.setId(18185);
			netEnvironment.setAddress("http://203.0.113.2:8185/zjweb/");
		} else if (envName.equals("测试外网8186")) {
			netEnvironment.setId(18186);
			netEnvironment.setAddress("http://203.0.113.2:8186/zjweb/");
		} else if (envName.equals("测试外网8187")) {
			netEnvironment.setId(18187);
			netEnvironment.setAddress("http://203.0.113.2:8187/zjweb/");
		} else if (envName.equals("测试外网8188")) {
			netEnvironment.setId(18188);
			netEnvironment.setAddress("http://203.0.113.2:8188/zjweb/");
		} else if (envName.equals("测试外网8189")) {
			netEnvironment.setId(18189);
			netEnvironment.setAddress("http://203.0.113.2:8189/zjweb/");
		} else if (envName.equals("新测试外网8181")) {
			// 新测试外网 family: the id is 20000 plus the port, for ports 8181 through 8199.
			netEnvironment.setId(28181);
			netEnvironment.setAddress("http://203.0.113.4:8181/zjweb/");
		} else if (envName.equals("新测试外网8182")) {
			netEnvironment.setId(28182);
			netEnvironment.setAddress("http://203.0.113.4:8182/zjweb/");
		} else if (envName.equals("新测试外网8183")) {
			netEnvironment.setId(28183);
			netEnvironment.setAddress("http://203.0.113.4:8183/zjweb/");
		} else if (envName.equals("新测试外网8184")) {
			netEnvironment.setId(28184);
			netEnvironment.setAddress("http://203.0.113.4:8184/zjweb/");
		} else if (envName.equals("新测试外网8185")) {
			netEnvironment.setId(28185);
			netEnvironment.setAddress("http://203.0.113.4:8185/zjweb/");
		} else if (envName.equals("新测试外网8186")) {
			netEnvironment.setId(28186);
			netEnvironment.setAddress("http://203.0.113.4:8186/zjweb/");
		} else if (envName.equals("新测试外网8187")) {
			netEnvironment.setId(28187);
			netEnvironment.setAddress("http://203.0.113.4:8187/zjweb/");
		} else if (envName.equals("新测试外网8188")) {
			netEnvironment.setId(28188);
			netEnvironment.setAddress("http://203.0.113.4:8188/zjweb/");
		} else if (envName.equals("新测试外网8189")) {
			netEnvironment.setId(28189);
			netEnvironment.setAddress("http://203.0.113.4:8189/zjweb/");
		} else if (envName.equals("新测试外网8190")) {
			netEnvironment.setId(28190);
			netEnvironment.setAddress("http://203.0.113.4:8190/zjweb/");
		} else if (envName.equals("新测试外网8191")) {
			netEnvironment.setId(28191);
			netEnvironment.setAddress("http://203.0.113.4:8191/zjweb/");
		} else if (envName.equals("新测试外网8192")) {
			netEnvironment.setId(28192);
			netEnvironment.setAddress("http://203.0.113.4:8192/zjweb/");
		} else if (envName.equals("新测试外网8193")) {
			netEnvironment.setId(28193);
			netEnvironment.setAddress("http://203.0.113.4:8193/zjweb/");
		} else if (envName.equals("新测试外网8194")) {
			netEnvironment.setId(28194);
			netEnvironment.setAddress("http://203.0.113.4:8194/zjweb/");
		} else if (envName.equals("新测试外网8195")) {
			netEnvironment.setId(28195);
			netEnvironment.setAddress("http://203.0.113.4:8195/zjweb/");
		} else if (envName.equals("新测试外网8196")) {
			netEnvironment.setId(28196);
			netEnvironment.setAddress("http://203.0.113.4:8196/zjweb/");
		} else if (envName.equals("新测试外网8197")) {
			netEnvironment.setId(28197);
			netEnvironment.setAddress("http://203.0.113.4:8197/zjweb/");
		} else if (envName.equals("新测试外网8198")) {
			netEnvironment.setId(28198);
			netEnvironment.setAddress("http://203.0.113.4:8198/zjweb/");
		} else if (envName.equals("新测试外网8199")) {
			netEnvironment.setId(28199);
			netEnvironment.setAddress("http://203.0.113.4:8199/zjweb/");
		}

		// Always a new object and never null, even for an unknown name.
		return netEnvironment;
	}

	/**
	 * 根据当前环境，更改URL地址
	 */
	public static void applyEnvironment(NetEnvironment netEnvironment) {
		LogUtils.debugWithTag("wdx", "changeEnvironment");
		String environmentAdress = netEnvironment.getAddress();
		// "" ends with a string only when that string is empty, so this branch runs only for a
		// non-empty address. An empty address leaves AppConfig and currentEnvironmentId untouched.
		if (!("").endsWith(environmentAdress)) {
			AppConfig.baseUrl = environmentAdress;
			AppConfig.httpsBaseUrl = environmentAdress;
			AppConfig.backupBaseUrl = environmentAdress;
			// Cleared first, so switching away from production removes any trace URL that an
			// earlier call had set.
			AppConfig.traceUrl = "";
			currentEnvironmentId = netEnvironment.getId();
			
			// Only the production id 1 gets a trace endpoint, and every other id leaves traceUrl
			// empty. For example, id 28181 sets the three base URLs and leaves traceUrl as "".
			if(currentEnvironmentId == 1){
				AppConfig.traceUrl = "http://trace.example:8080/TRACEProbeService/accept";
			}
		}
	}

	/**
	 * 初始化布局
	 */
	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_changeenvironment);
	}

	/**
	 * 初始化UI
	 */
	@Override
	public void initView() {
		// These lookups must happen before listener() runs, because listener dereferences every
		// field assigned here.
		backButton = (ImageView) findViewById(R.id.tv_commonback);
		titleView = (TextView) findViewById(R.id.tv_commontitle);
		h5TestButton = (TextView)findViewById(R.id.testh5);
		sessionOutOfDateItem = (LinearLayout) findViewById(R.id.item_session_outofdate);
		passwordItem = (LinearLayout) findViewById(R.id.item_password);

		environmentSpinner = (Spinner) findViewById(R.id.spinner);

	}

	/**
	 * 设置控件监听器
	 */
	@Override
	public void listener() {
		// The title text is set here rather than in initView, so it depends on titleView already
		// being found.
		backButton.setOnClickListener(this);
		titleView.setText("切换环境");
		sessionOutOfDateItem.setOnClickListener(this);
		passwordItem.setOnClickListener(this);

		// Only this listener reacts to spinner changes. onResume's setSelection calls also go
		// through it whenever the selected position actually changes.
		environmentSpinner.setOnItemSelectedListener(new EnvironmentSpinnerListener(this));
		h5TestButton.setOnClickListener(this);
	}

	/**
	 * 业务逻辑处理
	 */
	@Override
	public void logicDispose() {
		// 给下拉列表赋值
		environmentNames = new ArrayList<String>();
		// Indices 0 to 4 are the named environments, which onResume maps from ids 1 to 5 (with 0
		// also mapping to index 0).
		environmentNames.add("生产");
		environmentNames.add("准发布非上线");
		environmentNames.add("准发布上线");
		environmentNames.add("外网测试");
		environmentNames.add("内网测试");
		// This list order differs from the chain in getEnvironmentByName. 新测试外网 entries take
		// indices 5 to 23, 测试内网 takes 24 to 31, and 测试外网 takes 32 to 40. Inserting or reordering a
		// name here shifts every index hard-coded in onResume.
		environmentNames.add("新测试外网8181");
		environmentNames.add("新测试外网8182");
		environmentNames.add("新测试外网8183");
		environmentNames.add("新测试外网8184");
		environmentNames.add("新测试外网8185");
		environmentNames.add("新测试外网8186");
		environmentNames.add("新测试外网8187");
		environmentNames.add("新测试外网8188");
		environmentNames.add("新测试外网8189");
		environmentNames.add("新测试外网8190");
		environmentNames.add("新测试外网8191");
		environmentNames.add("新测试外网8192");
		environmentNames.add("新测试外网8193");
		environmentNames.add("新测试外网8194");
		environmentNames.add("新测试外网8195");
		environmentNames.add("新测试外网8196");
		environmentNames.add("新测试外网8197");
		environmentNames.add("新测试外网8198");
		environmentNames.add("新测试外网8199");
		environmentNames.add("测试内网8181");
		environmentNames.add("测试内网8182");
		environmentNames.add("测试内网8183");
		environmentNames.add("测试内网8184");
		environmentNames.add("测试内网8185");
		environmentNames.add("测试内网8186");
		environmentNames.add("测试内网8187");
		environmentNames.add("测试内网8188");
		environmentNames.add("测试外网8181");
		environmentNames.add("测试外网8182");
		environmentNames.add("测试外网8183");
		environmentNames.add("测试外网8184");
		environmentNames.add("测试外网8185");
		environmentNames.add("测试外网8186");
		environmentNames.add("测试外网8187");
		environmentNames.add("测试外网8188");
		environmentNames.add("测试外网8189");
		

		// Collapsed rows use the app's own item layout, and the opened dropdown uses the
		// platform's standard row.
		environmentAdapter = new ArrayAdapter<String>(this, R.layout.simple_environment_item, environmentNames);
		environmentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 设置下拉列表浮动视图资源ID
		environmentSpinner.setAdapter(environmentAdapter);// 与布局文件中的Spinner进行绑定

	}

	/**
	 * 一些视图的点击事件处理
	 */
	@Override
	public void onClick(View v) {
		// Dispatches on the view id, so each of the four registered views from listener() has its
		// own case.
		switch (v.getId()) {
		case R.id.tv_commonback:
			finish();
			break;

		// 设置Session过期
		case R.id.item_session_outofdate:
			try {
				// 获取用户的session
				String userSession = PrefsHelper.getString2(this, "user", "session", "");
				// The key is only overwritten when a session is already stored. With no stored
				// session, nothing changes and no toast appears.
				if (userSession != null && userSession.length() > 0) {
					// Replaces the real session token with a fixed value, so the next request that
					// uses it presents a token that is no longer the real one.
					PrefsHelper.putString(this, "user", "session", "123");
					ToastUtil.showToastText(this, "Session强制过期成功!", false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		// 修改登录密码
		case R.id.item_password:
			try {
				// 获取用户的password
				String password = PrefsHelper.getString2(this, "user", "userPwd", "");
				// Same pattern as the session row. The stored password is replaced only if one
				// exists, and the confirmation toast is shown only in that case.
				if (password != null && password.length() > 0) {
					PrefsHelper.putString(this, "user", "userPwd", "123");
					ToastUtil.showToastText(this, "密码修改成功!", false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		case R.id.testh5:
			// Passes the page address and title as the "url" and "title" extras for
			// WebviewActivity to read.
			Intent intent = new Intent(this,WebviewActivity.class);
			intent.putExtra("url", "http://www.demo.example/uploads/sjyyt/WPF/takephotos/takePhotoDemo.html");
			intent.putExtra("title", "我的h5页面");
			this.startActivity(intent);
			// Finishing after the launch means pressing back from the web page does not return to
			// this screen.
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 每次回到本Activity都要更新当前环境
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Maps the static id back to its spinner row. The indices must match the order built in
		// logicDispose, and they assume logicDispose has already attached the 41-row adapter.
		switch (currentEnvironmentId) {
		// 0 is the value before applyEnvironment has ever run, so production is shown by default.
		case 0:
		case 1:
			environmentSpinner.setSelection(0);
			break;
		case 2:
			environmentSpinner.setSelection(1);
			break;
		case 3:
			environmentSpinner.setSelection(2);
			break;
		case 4:
			environmentSpinner.setSelection(3);
			break;
		case 5:
			environmentSpinner.setSelection(4);
			break;
		// 新测试外网 ids run from 28181 to 28199 and map to indices 5 to 23. For example, 28185 selects
		// index 9, which is "新测试外网8185".
		case 28181:
			environmentSpinner.setSelection(5);
			break;
		case 28182:
			environmentSpinner.setSelection(6);
			break;
		case 28183:
			environmentSpinner.setSelection(7);
			break;
		case 28184:
			environmentSpinner.setSelection(8);
			break;
		case 28185:
			environmentSpinner.setSelection(9);
			break;
		case 28186:
			environmentSpinner.setSelection(10);
			break;
		case 28187:
			environmentSpinner.setSelection(11);
			break;
		case 28188:
			environmentSpinner.setSelection(12);
			break;
		case 28189:
			environmentSpinner.setSelection(13);
			break;
		case 28190:
			environmentSpinner.setSelection(14);
			break;
		case 28191:
			environmentSpinner.setSelection(15);
			break;
		case 28192:
			environmentSpinner.setSelection(16);
			break;
		case 28193:
			environmentSpinner.setSelection(17);
			break;
		case 28194:
			environmentSpinner.setSelection(18);
			break;
		case 28195:
			environmentSpinner.setSelection(19);
			break;
		case 28196:
			environmentSpinner.setSelection(20);
			break;
		case 28197:
			environmentSpinner.setSelection(21);
			break;
		case 28198:
			environmentSpinner.setSelection(22);
			break;
		case 28199:
			environmentSpinner.setSelection(23);
			break;
			
			
		// 测试内网 ids 8181 to 8188 map to indices 24 to 31. For example, 8181 selects index 24.
		case 8181:
			environmentSpinner.setSelection(24);
			break;
		case 8182:
			environmentSpinner.setSelection(25);
			break;
		case 8183:
			environmentSpinner.setSelection(26);
			break;
		case 8184:
			environmentSpinner.setSelection(27);
			break;
		case 8185:
			environmentSpinner.setSelection(28);
			break;
		case 8186:
			environmentSpinner.setSelection(29);
			break;
		case 8187:
			environmentSpinner.setSelection(30);
			break;
		case 8188:
			environmentSpinner.setSelection(31);
			break;
		// 测试外网 ids 18181 to 18189 map to indices 32 to 40. For example, 18189 selects index 40,
		// the last row.
		case 18181:
			environmentSpinner.setSelection(32);
			break;
		case 18182:
			environmentSpinner.setSelection(33);
			break;
		case 18183:
			environmentSpinner.setSelection(34);
			break;
		case 18184:
			environmentSpinner.setSelection(35);
			break;
		case 18185:
			environmentSpinner.setSelection(36);
			break;
		case 18186:
			environmentSpinner.setSelection(37);
			break;
		case 18187:
			environmentSpinner.setSelection(38);
			break;
		case 18188:
			environmentSpinner.setSelection(39);
			break;
		case 18189:
			environmentSpinner.setSelection(40);
			break;
		// An id with no case here, such as one loaded from a file that getEnvironmentByName never
		// produced, leaves the spinner on whatever row it already shows.
		default:
			break;
		}
	}
}
