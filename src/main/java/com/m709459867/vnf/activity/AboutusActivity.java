/*
 * Shows a fixed, scrollable block of company text with a back button that closes the screen, with
 * views bound by the generated binder in onCreate.
 */
package com.m709459867.vnf.activity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BaseActivity;
import com.m709459867.vnf.view.PressImageView;

public class AboutusActivity extends BaseActivity {

    PressImageView ivBack;
    TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The text is four newline-separated paragraphs hard-coded in Java, so changing it means
        // editing this string rather than a string resource.
        tvContent.setText("梦想：青禾科技成立于2015年3月，公司创始人陈明在阿里服务供职期间受克强总理“大众创业、万众创新”的激发，洞悉市场企业和商户痛点回洛创业，从自己一人骑一辆山地车一个工位一台笔记本电脑800元钱出发，以“让商户的生意越来越好”为梦想和目标，带领团队发展至今已为近万家B端企业和商户提供互联网+增值服务，不忘初心、践行梦想，永远是我们追求的目标！\n" +
                "奋斗：自公司开始运营以来，业务发展不断升级、技术开发不断迭代，从青禾商城网到口碑外卖到急客达配送平台到青禾智付到全域旅游大数据分享管控系统，不管是雨夜送外卖摔倒在路上还是带领团队熬夜加班解决客户需求，公司CEO陈明和团队成员都以无怨无悔的大无畏精神一步一个脚印奋斗在公司快速发展的路上！\n" +
                "团结：国家发展靠人民、企业发展靠团队，从公司创始人陈明开始，不管是王磊等核心团队成员，还是天使投资人阿里恒生园区总经理林总、上海复旦大学软件学院周院长等天使投资人，大家始终以谦虚 谨慎 务实 进取 奉献等精神，以公司大局为重，一心一意谋发展、团结一致为梦想，处处彰显了一个朝气蓬勃团队的精神面貌！\n" +
                "超越：公司发展至今，从一个工位到五件办公室到一层小楼到半层大楼，每一次办公场地到变化都证明着我们这个团队在不断都取得着进步，实现着我们都目标，青禾科技从洛阳起步到现在业务拓展到大半个中国，覆盖北京、上海、深圳、河南、陕西、江西、湖南、青海等省区市，随着一步一步等发展，未来我们一定会超越我们等梦想，成为纳斯达克上市企业，为社会经济发展增光添彩！");
        // Lets the TextView scroll its own overflowing text, which it does not do with the default
        // movement method.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Invoked by the binder's ivBack click listener.
     */
    void back() {
        finish();
    }
}
