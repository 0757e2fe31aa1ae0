/*
 * Shows a payment settlement summary for a chosen time span and prints it as a receipt over
 * Bluetooth. The user picks start and end times with two pickers, and search() requests the
 * totals, fills the labels and keeps the response in jsonModel. print() adds the query span and
 * operator to that same object, fetches the shop name, and then connects to the saved printer.
 * Printing depends on state from earlier steps: jsonModel and loginUser come from search, shopName
 * from the shop request, and realTotal from the last parse that reached it.
 */
package com.m709459867.vnf.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePickerView;
import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BasePrintActivity;
import com.m709459867.vnf.manager.TianTaManager;
import com.m709459867.vnf.model.User;
import com.m709459867.vnf.util.DateUtils;
import com.m709459867.vnf.util.DoubleUtil;
import com.m709459867.vnf.util.ICallBack;
import com.m709459867.vnf.util.PrintUtil;
import com.m709459867.vnf.view.PressImageView;
import com.m709459867.vnf.view.PressTextView;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：汇总报表
 */
public class SettleReportActivity extends BasePrintActivity {
	PressImageView ivBack;
	TextView tvSearchStart;
	TextView tvSearchEnd;
	TextView tvSearch;

	TextView tvStart;
	TextView tvEnd;
	TextView tvAlipayCount;
	TextView tvAlipayGath;

	TextView tvAlipayReCount;
	TextView tvAlipayRe;

	TextView tvWechatCount;
	TextView tvWechat;

	TextView tvWechatReCount;
	TextView tvWechatRe;

	TextView tvTotalCount;
	TextView tvTotal;

	TextView tvTotalReCount;
	TextView tvTotalRe;

	TextView tvSsTotalCount;
	TextView tvSsTotal;

	PressTextView tvExit;
	TextView tvSsje;

	/**
	 * Shared picker bounds: the start picker's choice becomes the end picker's lower bound, and
	 * the end picker's choice becomes the start picker's upper bound.
	 */
	private Calendar startDate;
	private Calendar endDate;
	private String start;
	private String end;
	private User loginUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settle_report);
		ButterKnife.bind(this);
		// Both end labels start at the current time, so a search without picking an end still has
		// an end value; the start label keeps its layout text and is checked in search().
		tvSearchEnd.setText(DateUtils.getCurrentDateTimeShort());
		tvEnd.setText(DateUtils.getCurrentDateTimeShort());
	}

	void back() {
		finish();
	}

	void showStartCalendar() {
		// startDate is reset to a fixed earliest time on every opening, so the lower bound of this
		// picker never depends on an earlier choice.
		startDate = Calendar.getInstance();
		startDate.setTime(DateUtils.getDate("2016-01-01 00:00", "yyyy-MM-dd HH:mm"));
		// With no end chosen, the upper bound is the current time; otherwise it is the last picked
		// end, so the start cannot be later than it.
		if (endDate == null) endDate = Calendar.getInstance();
		TimePickerView stview = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override public void onTimeSelect(Date date, View v) {
				// The chosen time replaces startDate, so the end picker will use it as its lower
				// bound; the same text goes to both the query label and the report label.
				startDate = Calendar.getInstance();
				startDate.setTime(date);
				tvSearchStart.setText(DateUtils.getFormatDateTime(date, "yyyy-MM-dd HH:mm"));
				tvStart.setText(DateUtils.getFormatDateTime(date, "yyyy-MM-dd HH:mm"));
			}
		}).setType(new boolean[] { true, true, true, true, true, false }).setCancelText("取消")//取消按钮文字
				.setSubmitText("确定")//确认按钮文字
				.setTitleText("开始时间").setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
				.isCyclic(false)//是否循环滚动
				.setSubmitColor(getResources().getColor(R.color.blue))//确定按钮文字颜色
				.setCancelColor(getResources().getColor(R.color.color_666666))//取消按钮文字颜色
				.setRangDate(startDate, endDate)//起始终止年月日设定
				.isCenterLabel(false) //是否显示标签
				.build();
		stview.show();
	}

	void showEndCalendar() {
		// 控制时间范围
		if (startDate == null) {
			startDate = Calendar.getInstance();
			startDate.setTime(DateUtils.getDate("2016-01-01 00:00", "yyyy-MM-dd HH:mm"));
		}
		// The upper bound is reset to the current time whenever this picker opens, so an end in
		// the future cannot be chosen.
		endDate = Calendar.getInstance();
		TimePickerView etview = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override public void onTimeSelect(Date date, View v) {
				endDate = Calendar.getInstance();
				endDate.setTime(date);
				tvSearchEnd.setText(DateUtils.getFormatDateTime(date, "yyyy-MM-dd HH:mm"));
				tvEnd.setText(DateUtils.getFormatDateTime(date, "yyyy-MM-dd HH:mm"));
			}
		}).setType(new boolean[] { true, true, true, true, true, false }).setCancelText("取消")//取消按钮文字
				.setSubmitText("确定")//确认按钮文字
				.setTitleText("结束时间").setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
				.isCyclic(false)//是否循环滚动
				.setSubmitColor(getResources().getColor(R.color.blue))//确定按钮文字颜色
				.setCancelColor(getResources().getColor(R.color.color_666666))//取消按钮文字颜色
				.setRangDate(startDate, endDate)//起始终止年月日设定
				.isCenterLabel(false) //是否显示标签
				.build();
		etview.show();
	}

	/**
	 * 数据
	 */
	private JSONObject jsonModel;
	private String shopName;
	private Double realTotal;

	void search() {
		start = tvSearchStart.getText().toString();
		end = tvSearchEnd.getText().toString();
		// A start label that still contains 选择 means no start was picked, so no request is sent;
		// the end label needs no check because onCreate fills it.
		if (start.contains("选择")) {
			alert("请选择开始时间");
			return;
		}
		showLoadding();
		// loginUser is assigned on this path together with jsonModel, so print() can rely on it
		// whenever jsonModel is set.
		loginUser = getLoginUser();
		TianTaManager.getSettleReport(loginUser.getToken(), start, end, new ICallBack() {
			@Override public void run(Object result) {
				hideLoadding();
				if (result == null || result instanceof String) {
					alert(getString(R.string.loading_error));
					return;
				}
				JSONObject jsonObject = (JSONObject) result;
				// The response is stored before parsing, so print() can still use it if reading a
				// later key throws and the remaining labels stay unfilled.
				jsonModel = jsonObject;
				try {
					tvAlipayGath.setText("￥" + jsonObject.getString("alipay_fee"));
					tvAlipayCount.setText(jsonObject.getString("alipay_num"));
					tvWechat.setText("￥" + jsonObject.getString("wechat_fee"));
					tvWechatCount.setText(jsonObject.getString("wechat_num"));
					String total_fee = jsonObject.getString("total_fee");
					tvTotal.setText("￥" + total_fee);
					String total_num = jsonObject.getString("total_num");
					tvTotalCount.setText(total_num);

					String refundFee = jsonObject.getString("refund_count");
					tvTotalRe.setText("￥" + refundFee);
					String refundNum = jsonObject.getString("refund_num");
					tvTotalReCount.setText(refundNum);

					// Net amount is total minus refunds, with refunds read from key refund_count:
					// a total_fee of 100.50 and refund_count of 20.25 give 80.25, shown with two
					// decimals in tvSsTotal and tvSsje.
					realTotal = Double.parseDouble(total_fee) - Double.parseDouble(refundFee);
					tvSsTotal.setText("￥" + DoubleUtil.parseTwoPointNumber(realTotal));
					// Net count subtracts refunded transactions; for example, total_num 10 and
					// refund_num 2 give 8.
					int realNum = Integer.parseInt(total_num) - Integer.parseInt(refundNum);
					tvSsTotalCount.setText(realNum + "");
					tvSsje.setText("￥" + DoubleUtil.parseTwoPointNumber(realTotal));
				} catch (JSONException e) {
				}
			}
		});
	}

	/**
	 * 打印
	 */
	void print() {
		if (jsonModel == null) {
			alert("请先查询报表");
			return;
		}
		try {
			// The query span and operator are added to the response object itself, so printPage
			// reads everything from jsonModel. start and end are the texts sent by the last
			// search, not what the labels show now.
			jsonModel.put("start_date", start);
			jsonModel.put("end_date", end);
			jsonModel.put("operator", loginUser.getUname());
			jsonModel.put("rname", loginUser.getRname());
		} catch (JSONException e) {
		}
		// 获取门店
		TianTaManager.getShops(loginUser.getToken(), new ICallBack() {
			@Override public void run(Object result) {
				// A null result ends silently, while a String result is shown to the user as the
				// message.
				if (result == null) return;
				if (result instanceof String) {
					alert(result.toString());
					return;
				}
				JSONArray array = (JSONArray) result;
				try {
					JSONObject jsonObject = array.getJSONObject(0);
					shopName = jsonObject.getString("main_name");
					connectDevice();
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Runs the connection task for the chosen device and prints once the socket arrives. The
	 * caller's loading indicator is hidden in the callback, or right away when the Bluetooth check
	 * fails.
	 */
	public void connectDevice(BluetoothDevice device) {
		if (checkBluetoothState()) {
			if (device == null) return;
			ConnectBluetoothTask task = new ConnectBluetoothTask();
			task.setLoadLisneter(new ICallBack() {
				@Override public void run(Object result) {
					hideLoadding();
					if (result != null) {
						BluetoothSocket socket = (BluetoothSocket) result;
						try {
							// The stored print type chooses the copies: sh prints a merchant copy,
							// kh a customer copy, and sk both. Any other value prints nothing.
							if (sharedPreferenceHelper.getValue("com.m709459867.vnf.printtype").equals("sh")) {
								printPage(socket, "商户", true);
							} else if (sharedPreferenceHelper.getValue("com.m709459867.vnf.printtype").equals("kh")) {
								printPage(socket, "客户", true);
							} else if (sharedPreferenceHelper.getValue("com.m709459867.vnf.printtype").equals("sk")) {
								// In sk mode the first copy leaves the socket open, and after 3000
								// ms the customer copy goes to the same socket and then
								// disconnects.
								printPage(socket, "商户", false);
								Thread.sleep(3000);
								printPage(socket, "客户", true);
							}
						} catch (IOException e) {
							e.printStackTrace();
							alert("小票打印失败，请重试");
							cancelConnectTask();
							closeSocket();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (InterruptedException e) {
						}
					} else {
						alert("蓝牙已断开，请重试...");
					}
				}
			});
			// The running task is kept in mConnectTask.
			mConnectTask = task.execute(device);
		} else {
			hideLoadding();
		}
	}

	/**
	 * 蓝牙打印
	 * @throws IOException
	 */
	private void printPage(BluetoothSocket socket, String title, boolean isDisconnect) throws IOException, JSONException {
		// Text is written to the socket's output stream encoded as GBK; header lines use alignment
		// 1, and the body switches to alignment 0 after the stub line.
		PrintUtil pu = new PrintUtil(socket.getOutputStream(), "GBK");
		pu.printAlignment(1);
		pu.printLargeText("示例收银");
		pu.printLine(2);
		pu.printAlignment(1);
		pu.printText("交易汇总");
		pu.printLine(2);
		pu.printText(title + "存根             请妥善保管");
		pu.printLine();
		pu.printAlignment(0);
		pu.printDashLine();
		pu.printLine();
		pu.printText("收款门店：" + shopName);
		pu.printLine();
		pu.printText("操作账号：" + loginUser.getUname());
		pu.printLine();
		// rname, start_date and end_date are the keys print() put into jsonModel, so this method
		// depends on that step having run.
		pu.printText("姓    名：" + jsonModel.getString("rname"));
		pu.printLine();
		pu.printText("开始时间：" + jsonModel.getString("start_date"));
		pu.printLine();
		pu.printText("结束时间：" + jsonModel.getString("end_date"));
		pu.printLine(2);
		pu.printText("支付宝收款：￥" + jsonModel.getString("alipay_fee"));
		pu.printLine();
		pu.printText("支付宝笔数：" + jsonModel.getString("alipay_num"));
		pu.printLine(2);
		pu.printText("微信收款：￥" + jsonModel.getString("wechat_fee"));
		pu.printLine();
		pu.printText("微信笔数：" + jsonModel.getString("wechat_num"));
		pu.printLine();
		pu.printDashLine();
		pu.printLine();
		pu.printText("交易总金额：￥" + jsonModel.getString("total_fee"));
		pu.printLine();
		pu.printText("退款总金额：￥" + jsonModel.getString("refund_count"));
		pu.printLine();
		// The net amount comes from realTotal, computed in search(), and not from the response.
		pu.printText("实收总金额：￥" + DoubleUtil.parseTwoPointNumber(realTotal));
		pu.printLine();
		pu.printText("合计总笔数：" + jsonModel.getString("total_num"));
		pu.printLine();
		pu.printDashLine();
		pu.printLine();
		pu.printText("打印时间：" + DateUtils.getCurrentDateTime());
		pu.printLine();
		pu.printText("客服电话：" + getString(R.string.app_phone));
		pu.printLine();
		pu.printText(getString(R.string.app_web_url));
		pu.printLine(4);
		// Disconnecting only on request lets sk mode keep one socket open for its two copies.
		if (isDisconnect) {
			cancelConnectTask();
			closeSocket();
		}
	}

	private void connectDevice() {
		// The saved printer index defaults to -1; that value, or an empty device list, sends the
		// user to the Bluetooth printer settings instead of printing.
		int selectId = sharedPreferenceHelper.getIntValue("com.device.id", -1);
		if (selectId < 0 || mAdapter.getCount() <= 0) {
			alert("请选择打印设备");
			startActivity(new Intent(mContext, BlueToothPrintSettingActivity.class));
			return;
		}
		BluetoothDevice device = mAdapter.getItem(selectId);
		// Loading is shown only when a device exists, because the overload returns early on null
		// without hiding it.
		if (device != null) showLoadding();
		connectDevice(device);
	}
}
