/*
 * Runs a cash-desk screen where the clerk types an amount on an on-screen keypad, picks a 6- or
 * 12-period installment plan, scans the payer's code and submits the charge. Shops come from
 * TianTaManager.getShops at start, and the first shop's id becomes selShopId until the shop picker
 * changes it. The collect button checks the amount, then showDialog sets mInstallment and
 * doOpenCamera starts the scanner. onActivityResult sends the amount in cents, the shop, the
 * scanned code and the installment to TianTaManager.fnGathering. A successful reply is kept in
 * payModel and, when the print preference is on, written as a receipt to a saved Bluetooth
 * printer.
 */
package com.m709459867.vnf.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BasePrintActivity;
import com.m709459867.vnf.constant.AppConstant;
import com.m709459867.vnf.manager.TianTaManager;
import com.m709459867.vnf.model.PayModel;
import com.m709459867.vnf.model.Shop;
import com.m709459867.vnf.model.User;
import com.m709459867.vnf.tts.Speek;
import com.m709459867.vnf.util.DateUtils;
import com.m709459867.vnf.util.ICallBack;
import com.m709459867.vnf.util.PrintUtil;
import com.m709459867.vnf.util.SharedPreferenceHelper;
import com.m709459867.vnf.util.StringUtil;
import com.m709459867.vnf.view.PressImageView;
import com.m709459867.vnf.view.PressTextView;
import com.m709459867.vnf.view.zxing.app.CaptureActivity;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanPayHuabeiActivity extends BasePrintActivity {
	/**
	 * Request code for the scanner launch; onActivityResult acts only on this code together with
	 * RESULT_OK.
	 */
	private final static int REQUEST_QRCODE = 1;
	
	private EditText editText;
	private TextView tvCname;
	private SharedPreferenceHelper sharedPreferenceHelper;
	private AlertDialog alertDialog, shopDialog;

	private User loginUser;
	private List<Shop> shops;
	
	private Vibrator mVibrator;

	/**
	 * Shop id sent with each charge; it stays null if the shop list loads empty.
	 */
	private String selShopId;
	/**
	 * Installment period count sent to fnGathering: "6" or "12" once a plan is chosen, and empty
	 * when the plan dialog is cancelled.
	 */
	private String mInstallment = "";
	/**
	 * Item preselected when the shop picker opens; it is updated on every tap in the picker.
	 */
	private int lastSelIndex = 0;
	/**
	 * Reply of the last successful charge, read later by the Bluetooth print callback.
	 */
	private PayModel payModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_pay_huabei);

		init();
	}

	private void init() {
		sharedPreferenceHelper = new SharedPreferenceHelper(this);
		mVibrator = (Vibrator) getApplication().getSystemService(
				Context.VIBRATOR_SERVICE);

		loginUser = getLoginUser();
		
		editText = (EditText) findViewById(R.id.editText1);
		// Disabled so the amount changes only through the keypad handler, which adds the ￥ prefix
		// and enforces the digit limits.
		editText.setEnabled(false);

		// The watcher moves the caret to the end after each setText from the keypad.
		editText.addTextChangedListener(new TradeTextWatcher(editText, null));
		findViewById(R.id.layTop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyBoard();
			};
		});

		// Digit keys are found by building the ids btn_price_0 to btn_price_9 from their names, so
		// each must exist in the layout or setOnClickListener fails on null.
		final int COUNT = 10;
		TextView[] tvs = new TextView[COUNT];
		for (int i = 0; i < COUNT; i++) {
			String tvID = String.format("btn_price_%d", i);
			tvs[i] = (TextView) findViewById(getResources().getIdentifier(tvID, "id", getPackageName()));
			tvs[i].setOnClickListener(mClickListener);
		}

		TextView btnShoukuan = (TextView) findViewById(R.id.btn_price_shoukuan);
		TextView btnPoint = (TextView) findViewById(R.id.btn_price_point);
		PressImageView btnClear = (PressImageView) findViewById(R.id.btn_price_clear);
		PressImageView back = (PressImageView) findViewById(R.id.ivBack);
		back.setOnClickListener(mClickListener);
		btnPoint.setOnClickListener(mClickListener);
		btnClear.setOnClickListener(mClickListener);
		btnShoukuan.setOnClickListener(mClickListener);
		
		PressTextView tvChangeShop = (PressTextView) findViewById(R.id.tvChangeShop);
		tvChangeShop.setOnClickListener(mClickListener);
		
		tvCname = (TextView) findViewById(R.id.tvCname);
		loadData();
	}
	
	private void loadData(){
		// Loading is hidden first in the callback, whatever the result.
		showLoadding();
		shops = new ArrayList<Shop>();
		TianTaManager.getShops(loginUser.getToken(), new ICallBack() {
			@Override
			public void run(Object result) {
				hideLoadding();
				// A null result leaves shops empty and selShopId null, and no message is shown.
				if (result != null) {
					// A String result marks a failed load; the dialog cannot be cancelled, and its
					// button closes the screen.
					if(result instanceof String){
						new AlertDialog.Builder(mContext).setTitle("提示")
						.setMessage("门店信息加载失败，请重试")
						.setPositiveButton("好的",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										finish();
									}
								}).setCancelable(false).create().show();
						return;
					}
					JSONArray array = (JSONArray) result;
					for (int i = 0; i < array.length(); i++) {
						// An entry missing any of the keys read here throws JSONException and is
						// skipped, so shops may hold fewer items than the array.
						try {
							JSONObject obj = array.getJSONObject(i);
							Shop shop = new Shop();
							shop.setMain_name(obj.getString("main_name"));
							shop.setBranch_name(obj.getString("branch_name"));
							shop.setShopid(obj.getString("shopid"));
							shop.setSn(obj.getString("sn"));
							shop.setAddress(obj.getString("address"));
							shop.setCategory(obj.getString("category"));
							shop.setAudit(obj.getString("audit"));

							shops.add(shop);
						} catch (JSONException e) {
						}
					}
					
					if(shops.size() > 0){
						selShopId = shops.get(0).getShopid();
						
						// Stage "10" or "12" shows getCompanys; other stages prefer getCompany and
						// fall back to getCompanys when it is empty. After a pick in the shop
						// dialog, the label shows the shop's main_name instead.
						if(loginUser.getStage().equals("10") || loginUser.getStage().equals("12")){
							tvCname.setText(loginUser.getCompanys());
						}else{
							if(StringUtil.isEmpty(loginUser.getCompany())){
								tvCname.setText(loginUser.getCompanys());
							}else{
								tvCname.setText(loginUser.getCompany());
							}
						}
					}
				}
			}
		});
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_price_0:
			case R.id.btn_price_1:
			case R.id.btn_price_2:
			case R.id.btn_price_3:
			case R.id.btn_price_4:
			case R.id.btn_price_5:
			case R.id.btn_price_6:
			case R.id.btn_price_7:
			case R.id.btn_price_8:
			case R.id.btn_price_9: {
				mVibrator.vibrate(new long[] { 100, 50 }, -1);
				hideKeyBoard();
				String text = ((TextView) v).getText().toString();
				if (text == null) {
					editText.setText(text);
				} else {
					if (text != null) {
						String str = editText.getText().toString();
						// at most two decimals; the length limits include the currency sign
						if (str.contains(".")) {
							// Once a point is present, nine characters is the cap, for example
							// "￥12345.67".
							if (str.length() == 9)
								return;
							// The tail from the point includes the point itself: ".5" has length
							// 2, so one more digit is allowed; ".55" has length 3, and further
							// digits are ignored.
							int length = str.substring(str.indexOf(".")).length();
							if (length >= 3)
								return;
						} else {
							// Without a point, six characters is the cap, for example "￥12345", so
							// the integer part holds at most five digits.
							if (str.length() == 6)
								return;
						}
						str += text;
						// The first digit is appended to an empty string, so the ￥ prefix is added
						// here; later digits already carry it.
						if (!str.contains("￥")) {
							editText.setText("￥" + str);
						} else {
							editText.setText(str);
						}
					}

				}

			}
				break;

			case R.id.btn_price_point: {
				mVibrator.vibrate(new long[] { 100, 100 }, -1);
				String text = ((TextView) v).getText().toString();
				if (text == null) {
					editText.setText(text);
				} else {
					if (text != null) {
						String str = editText.getText().toString();

						// A second point is ignored, and so is a point before any digit, when the
						// text is empty or only "￥".
						if (str.contains("."))
							return;
						if (str.replace("￥", "").length() == 0)
							return;

						str += text;
						editText.setText(str);
					}
				}
			}
				break;

			case R.id.btn_price_shoukuan: {
				String text = editText.getText().toString();
				// Only the leading sign is stripped; a value such as "12." still parses, as 12.
				if (text.contains("￥"))
					text = text.substring(1);

				if (text.length() == 0) {
					alert("请输入收款金额");
					return;
				}
				// Rejects amounts such as "0" or "0.00" that parse to zero.
				if (Double.parseDouble(text) <= 0) {
					alert("请输入收款金额");
					return;
				}
				showDialog();
			}
				break;
			case R.id.btn_price_clear:
				mVibrator.vibrate(new long[] { 100, 100 }, -1);
				// Removes one character from the end: "￥1" becomes "￥", and a lone "￥" becomes
				// empty on the next press.
				if (editText.getText().length() > 1) {
					String text = editText.getText().toString();
					text = text.substring(0, text.length() - 1);
					editText.setText(text);
				} else {
					editText.setText("");
				}
				break;
				
			case R.id.ivBack:
				finish();
				break;
				
			case R.id.tvChangeShop:
				// The picker lists main_name for each loaded shop; with no shops the list is
				// empty.
				String[] names = new String[shops.size()];
				for (int i = 0; i < shops.size(); i++) {
					names[i] = shops.get(i).getMain_name();
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(ScanPayHuabeiActivity.this);
				builder.setTitle("选择门店");
				builder.setSingleChoiceItems(names, lastSelIndex,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// A tap applies the shop at once; both buttons below only dismiss,
								// so Cancel does not undo the tap.
								selShopId = shops.get(which).getShopid();
								tvCname.setText(shops.get(which).getMain_name());
								lastSelIndex = which;
							}
						});
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								shopDialog.dismiss();

							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								shopDialog.dismiss();
							}
						});
				shopDialog = builder.create();
				shopDialog.show();
				break;

			}
		}
	};

	private void showDialog() {
		// Positions 0 and 1 set the period count and go straight to the scanner; position 2 clears
		// it and closes the dialog.
		final String[] items = { "6期", "12期", "取消" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("分期选择");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					mInstallment = "6";
					doOpenCamera();
					break;
					
				case 1:
					mInstallment = "12";
					doOpenCamera();
					break;
					
				case 2:
					mInstallment = "";
					alertDialog.dismiss();
					break;
				}
			}
		});
	
		alertDialog = builder.create();
		alertDialog.show();
	}

	@Override
	public void doOpenCamera() {
		if (hasPermission(AppConstant.HARDWEAR_CAMERA_PERMISSION)) {
			Intent intent = new Intent(mContext, CaptureActivity.class);
			// Passes the displayed text, ￥ sign included, to the scanner screen.
			intent.putExtra("com.captureActivity.money", editText.getText().toString());
			startActivityForResult(intent, REQUEST_QRCODE);
		} else {
			requestPermission(2,
					AppConstant.HARDWEAR_CAMERA_PERMISSION);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		if (requestCode == REQUEST_QRCODE && resultCode == RESULT_OK) {
			// SCAN_RESULT holds the scanned payment code, which is sent as the auth code.
			String authCode = data.getStringExtra("SCAN_RESULT");
			// The amount is read again from the field, so it must still hold the entered value.
			// With the ￥ removed, "12.5" times 100 gives 1250 cents via BigDecimal, and the keypad
			// limits keep "99999.99" at 9999999, inside int range.
			String input = editText.getText().toString();
			if (input.contains("￥"))
				input = input.substring(1);
			
			// amount in cents
			int money = new BigDecimal(input).multiply(new BigDecimal("100")).intValue();
			String memberId = loginUser.getId();
			showLoadding();
			
			// Copied to a final local so the callback can speak the amount as it was typed.
			final String finalMoneyStr = input;
			TianTaManager.fnGathering(memberId, selShopId, money, authCode, mInstallment, new ICallBack() {
				
				@Override
				public void run(Object result) {
					hideLoadding();
					
					// A null or String result counts as failure; the field keeps its amount so the
					// clerk can retry.
					if(result == null || result instanceof String){
						new AlertDialog.Builder(mContext).setTitle("提示")
						.setMessage("付款失败，请重试")
						.setPositiveButton("好的", null).create().show();
						
						return;
					}else{
						Speek.getInstance(mContext).Speeking("付款成功。金额" + finalMoneyStr + "元");
						
						payModel = PayModel.getPaymodel((JSONObject) result);
						
						// Printing is on when the preference is missing, because the default is 1.
						if(sharedPreferenceHelper.getIntValue("com.m709459867.vnf.isprint", 1) == 1){
							connectDevice();
						}else{
							alert("交易成功！");
						}
						// The field is cleared on success whether or not a receipt is printed; the
						// receipt reads payModel, not the field.
						editText.setText("");
					}
				}
			});
		}
	}

	/**
	 * Connects to the device in a background task and prints the receipt for payModel on the
	 * returned socket. Loading is hidden when Bluetooth is off. A null device returns without
	 * hiding loading, which matches the caller: it shows loading only for a non-null device.
	 */
	public void connectDevice(BluetoothDevice device) {
		if (!checkBluetoothState()) {
			hideLoadding();
			return;
		}
		
		if (device == null)
			return;
		
		ConnectBluetoothTask connectBluetoothTask = new ConnectBluetoothTask();
		connectBluetoothTask.setLoadLisneter(new ICallBack() {
			@Override
			public void run(Object result) {
				hideLoadding();
				// The task hands back the connected socket, or null when the connection failed.
				if (result != null) {
					BluetoothSocket socket = (BluetoothSocket) result;
					try {
						PrintUtil pu = new PrintUtil(socket.getOutputStream(), "GBK");
						pu.printAlignment(1);
						pu.printLargeText("甜塔智付");
						pu.printLine(2);
						pu.printAlignment(1);
						pu.printText("移动收银台");
						pu.printLine(2);
						pu.printAlignment(0);
						pu.printDashLine();
						pu.printText("收款门店：" + payModel.getShopname());
						pu.printLine();
						pu.printText("操作员  ：" + payModel.getOperator());
						pu.printLine();
						pu.printText("交易时间：" + payModel.getPay_date());
						pu.printLine();
						pu.printText("系统单号：" + payModel.getOut_trade_no());
						pu.printLine();
						pu.printText("交易单号：" + payModel.getTrade_no());
						pu.printLine();
						pu.printText("支付方式：");
						// Channel names wechat and alipay, in any letter case, print as their
						// Chinese labels; other channels print as they are, and a null channel
						// falls back to the pathway field.
						if(payModel.getPay_channel() != null){
							if (payModel.getPay_channel().toLowerCase().equals("wechat"))
								pu.printLargeText("微信");
							else if (payModel.getPay_channel().toLowerCase().equals("alipay"))
								pu.printLargeText("支付宝");
							else
								pu.printLargeText(payModel.getPay_channel());
						}else{
							pu.printLargeText(payModel.getPathway());
						}
						pu.printLine();
						pu.printLargeText("交易金额(RMB)：￥" + payModel.getDoubleMoney100() + "元");
						pu.printLine();
						pu.printDashLine();
						pu.printLine();
						pu.printText("打印时间：" + DateUtils.getCurrentDateTime());
						pu.printLine();
						pu.printText("客服电话：" + getString(R.string.app_phone));
						pu.printLine(4);
					} catch (IOException e) {
						e.printStackTrace();
						// A write failure is reported, and the task and socket are still released
						// below.
						alert("小票打印失败，请重试");
					}
					// The task and socket are released after each print, so every receipt opens a
					// new connection.
					cancelConnectTask();
					closeSocket();
				} else {
					alert("蓝牙已断开，请重试...");
				}
			}
		});
		mConnectTask = connectBluetoothTask.execute(device);
	}

	private void connectDevice() {		
		// The printer is stored as an index into mAdapter under com.device.id, with -1 when none
		// was chosen. With no saved index or an empty list, the clerk is sent to the Bluetooth
		// print settings instead.
		int pos = sharedPreferenceHelper.getIntValue("com.device.id", -1);
		if(pos >= 0 && mAdapter.getCount() > 0){
			BluetoothDevice device = mAdapter.getItem(pos);
			if (device != null) {
				showLoadding();
			}
			connectDevice(device);
		}else{
			alert("请选择打印设备");
			startActivity(new Intent(mContext, BlueToothPrintSettingActivity.class));
		}
	}

	public static class TradeTextWatcher implements TextWatcher {
		private EditText mEditText;
		public TradeTextWatcher(EditText editText, TextView showTv) {
			this.mEditText = editText;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Keypad edits replace the whole text with setText, and this places the caret after
			// the last character each time.
			int pos = mEditText.getText().length();
			mEditText.setSelection(pos);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	}
}
