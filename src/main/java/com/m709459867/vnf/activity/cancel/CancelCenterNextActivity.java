/*
 * Verification screen. It shows the operator and loads the sellable ticket goods into a list
 * through TianTaManager.getTicketGoods. Tapping a row's button stores that goods id and platform
 * id, then opens CaptureActivity for a result. onActivityResult sends the scanned code with the
 * stored ids to TianTaManager.sendTickCancel and shows the result in a dialog that cannot be
 * dismissed. Without camera permission, the screen requests it with request code 2 instead of
 * scanning.
 */
package com.m709459867.vnf.activity.cancel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BaseActivity;
import com.m709459867.vnf.constant.AppConstant;
import com.m709459867.vnf.manager.ImageLoaderManager;
import com.m709459867.vnf.manager.TianTaManager;
import com.m709459867.vnf.model.Ticket;
import com.m709459867.vnf.model.UserInfo;
import com.m709459867.vnf.util.ICallBack;
import com.m709459867.vnf.view.PressImageView;
import com.m709459867.vnf.view.dialog.CommonDialog;
import com.m709459867.vnf.view.zxing.app.CaptureActivity;

import java.util.List;

public class CancelCenterNextActivity extends BaseActivity {
    /**
     * Must match the check in onActivityResult, which ignores results from any other request.
     */
    private static final int REQUEST_QRCODE = 1;
    PressImageView ivBack;
    TextView tvAccount;
    TextView tvName;
    ListView listView;
    private UserInfo userInfo;
    private TicketAdapter adapter;
    private ImageLoaderManager imageLoaderManager;
    /**
     * These fields pass state across the scan round trip. The row button sets them before the
     * scanner opens, and onActivityResult reads them when the scan returns.
     */
    private String curGoodsId;
    private String curPlat_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_center_next);
        ButterKnife.bind(this);

        userInfo = getBindUser();
        tvAccount.setText("核销账号：" + userInfo.getUsername());
        tvName.setText("核销姓名：" + userInfo.getNickname());

        // Shared loader that the adapter uses to fetch each ticket's cover image.
        imageLoaderManager = ImageLoaderManager.getInstance(mContext);

        loadData();
    }

    private void loadData() {
        showLoadding();
        TianTaManager.getTicketGoods(mContext, new ICallBack() {
            @Override
            public void run(Object obj) {
                hideLoadding();
                // A String result is an error message. Otherwise the result is the goods list, and
                // a null list leaves the ListView as it was.
                if (obj instanceof String) {
                    alert(obj.toString());
                } else {
                    List<Ticket> list = (List<Ticket>) obj;
                    if (list != null) {
                        // Each load makes a new adapter, which replaces any earlier one.
                        adapter = new TicketAdapter(mContext, list, R.layout.item_cancel_list);
                        listView.setAdapter(adapter);
                    }
                }
            }
        });

    }

    @Override
    public void doOpenCamera() {
        if (hasPermission(AppConstant.HARDWEAR_CAMERA_PERMISSION)) {
            Intent intent = new Intent(mContext, CaptureActivity.class);
            // These extras give CaptureActivity its hint text and tell it this scan is not a
            // receipt scan.
            intent.putExtra("com.captureActivity.hint", getResources().getString(R.string.scan_text_hx));
            intent.putExtra("com.captureActivity.receipt", false);
            startActivityForResult(intent, REQUEST_QRCODE);
        } else {
            requestPermission(2, AppConstant.HARDWEAR_CAMERA_PERMISSION);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled scan (any other result code) does nothing, and the stored ids stay in place
        // for the next attempt.
        if ((requestCode == REQUEST_QRCODE) && resultCode == RESULT_OK) {
            String qrcodeString = data.getStringExtra("SCAN_RESULT");

            showLoadding();
            // The scanned text is sent with the goods and platform ids recorded by the last row
            // tap.
            TianTaManager.sendTickCancel(mContext, qrcodeString, curGoodsId, curPlat_id, new ICallBack() {
                @Override
                public void run(Object obj) {
                    hideLoadding();
                    if (obj instanceof String) {
                        // The failure dialog cannot be cancelled. Its only action reopens the
                        // scanner for the same goods.
                        CommonDialog dialog = new CommonDialog(mContext, "核销失败", obj.toString(), "继续核销",new CommonDialog.DialogClickListener() {
                            @Override
                            public void onDialogClick() {
                                doOpenCamera();
                            }
                        });
                        dialog.setCancelable(false);
                        dialog.show();
                    } else {
                        final Ticket ticket = (Ticket) obj;
                        // The message uses <br/> and &nbsp; markup for layout. Remaining tickets
                        // equal usable minus refunded minus checked: for example, 10 − 1 − 3 gives
                        // 6.
                        CommonDialog dialog = new CommonDialog(mContext, "核销成功"
                                , "票种名称：" + ticket.getGoods_name()
                                + "<br/>核销张数：" + ticket.getVerify_msg()
                                + "<br/>实名姓名：" + ticket.getUsername()+"&nbsp;&nbsp;"+ ticket.getId_card()
                                + "<br/>核销时间：" + ticket.getCheck_time()
                                + "<br/>核销码：" + ticket.getVerify_code()
                                + "<br/>剩余票数：" + (ticket.getCan_use_num() - ticket.getRefund_sum() - ticket.getCheck_sum())
                                + "<br/>有效期：" + ticket.getStart_date() + "至" + ticket.getEnd_date()
                                , "继续核销", "核销统计", null, new CommonDialog.DialogClickListener() {
                            // The statistics action opens CancelCenterStatActivity without
                            // finishing this screen.
                            @Override
                            public void onDialogClick() {
                                startActivity(new Intent(mContext, CancelCenterStatActivity.class));
                            }
                        });
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                }
            });

        }
    }

    void back() {
        finish();
    }

    /**
     * List adapter that renders each Ticket and starts a scan for it. As an inner class, it can
     * reach the activity's loader, permission helpers and current-id fields.
     */
    class TicketAdapter extends ArrayAdapter {
        private Context mContext;
        private int mRes;
        private List<Ticket> mList = null;

        /**
         * mList is the same list given to super, so clear() below and the base adapter work on one
         * list.
         */
        public TicketAdapter(Context context, List<Ticket> list, int resource) {
            super(context, resource, list);
            this.mRes = resource;
            this.mContext = context;
            this.mList = list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated and given a ViewHolder only when no recycled view is
            // available. Recycled rows reuse the holder saved in their tag.
            if (convertView == null) {
                convertView = LinearLayout.inflate(mContext, mRes, null);
                holder = new ViewHolder();
                holder.tvType = (TextView) convertView.findViewById(R.id.tvType);
                holder.tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
                holder.ivLogo = (ImageView) convertView.findViewById(R.id.ivLogo);
                holder.btnHx = (Button) convertView.findViewById(R.id.btnHx);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Ticket ticket = mList.get(position);

            imageLoaderManager.displayImage(holder.ivLogo, ticket.getCover());
            holder.tvType.setText(ticket.getTitle());
            holder.tvMoney.setText(ticket.getPrice());
            // The ticket is stored on the button itself, so a recycled row's listener reads the
            // ticket currently shown rather than the one it was first built for.
            holder.btnHx.setTag(ticket);
            holder.btnHx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without camera permission, the ids are not stored and permission is
                    // requested instead. The user must tap again after granting it.
                    if (hasPermission(AppConstant.HARDWEAR_CAMERA_PERMISSION)) {
                        Ticket ticket = (Ticket) v.getTag();
                        curGoodsId = ticket.getId();
                        curPlat_id = ticket.getPlat_id();
                        doOpenCamera();
                    } else {
                        requestPermission(2, AppConstant.HARDWEAR_CAMERA_PERMISSION);
                    }
                }
            });
            return convertView;
        }

        @Override
        public void clear() {
            mList.clear();
            notifyDataSetChanged();
        }

        class ViewHolder {
            TextView tvType;
            TextView tvMoney;
            ImageView ivLogo;
            Button btnHx;
        }
    }
}
