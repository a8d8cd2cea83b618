/*
 * Shows a package's details from four string extras: the name and price fill the on-foot row,
 * which is always made visible, the retail price is shown struck through and hidden when missing
 * or empty, and the description fills the body text. The matching binding class looks the views
 * up, so binding has to run after the layout is set.
 */
package com.braritor.map.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braritor.base.BaseActivity;
import com.braritor.yj_ecopark.R;

/**
 * 套餐详情
 */
public class NewnessPackageDetialActivity extends BaseActivity {

    public static final String EXTRA_NAME = "extra_name";            //带入名字

    public static final String EXTRA_PRICE = "extra_price";          //带入价格

    public static final String EXTRA_RETAIL_PRICE = "extra_retailprice";     //带入门市价

    public static final String EXTRA_DESCRIPTION = "extra_description";      //带入描述


    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_desc)
    TextView tvDesc;

    @BindView(R.id.tv_onFoot_title)
    TextView tvOnFootTitle;

    @BindView(R.id.tv_onFoot_price)
    TextView tvOnFootPrice;

    @BindView(R.id.lv_onFoot)
    RelativeLayout lvOnFoot;

    @BindView(R.id.tv_onfoot_retail_price)
    TextView tvOnfootRetailPrice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_detail);
        setContentViewStyle(1);
        setTitle("套餐详情");
        // This comes after setContentView because binding searches the window's decor view, and
        // before that the required views are absent and the lookup throws.
        ButterKnife.bind(this);
        String name = getIntent().getStringExtra(EXTRA_NAME);
        String price = getIntent().getStringExtra(EXTRA_PRICE);
        String retailPrice = getIntent().getStringExtra(EXTRA_RETAIL_PRICE);
        String description = getIntent().getStringExtra(EXTRA_DESCRIPTION);

        lvOnFoot.setVisibility(View.VISIBLE);

        // Appending an empty string turns a missing extra into the text "null" instead of passing
        // null to setText.
        tvOnFootTitle.setText(name + "");
        tvOnFootPrice.setText(price + "");
        tvOnfootRetailPrice.setText("￥" + retailPrice);
        tvOnfootRetailPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // A missing retail price would read "￥null" from the line above, so the view is hidden
        // whenever the extra is null or empty.
        tvOnfootRetailPrice.setVisibility(TextUtils.isEmpty(retailPrice) ? View.GONE : View.VISIBLE);
        tvDesc.setText(description + "");

    }
}
