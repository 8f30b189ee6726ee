/*
 * Shows a grid of banks and dials the phone number of the one tapped. onCreate fills the banks
 * list through loadBanks and hands that same list to the grid's adapter. On each tap it asks for
 * the call permission before starting a call. The tapped grid position is used as an index into
 * the list, so the adapter and the click handler must see the list in the same order. The back
 * button closes the screen.
 */
package com.elratia.mortgagecalculator.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.elratia.mortgagecalculator.R;
import com.elratia.mortgagecalculator.adapter.BankAdapter;
import com.elratia.mortgagecalculator.permission.PermissionRequester;
import com.elratia.mortgagecalculator.model.Bank;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class BankActivity extends BaseActivity {

    private ImageButton backButton;
    private GridView bankGrid;
    private BankAdapter bankAdapter;
    /**
     * Filled once by loadBanks and shared with the adapter, while the click handler reads from it
     * by grid position.
     */
    private List<Bank> banks = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank);
        backButton = (ImageButton) findViewById(R.id.btn_back);
        bankGrid = (GridView) findViewById(R.id.gv_bank);
        bankAdapter = new BankAdapter(this, loadBanks());
        bankGrid.setAdapter(bankAdapter);
        bankGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A new requester is built for each tap, so the permission is asked for or checked
                // every time an item is pressed.
                PermissionRequester permissionRequester = new PermissionRequester(BankActivity.this);
                permissionRequester.requestPermission(new String[]{"android.permission.CALL_PHONE"}).subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {
                        // The emitted value is cast to Boolean, so the requester must emit a
                        // Boolean for the request.
                        onPermissionResult((Boolean)value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    // Dials the selected bank's hotline once the call permission is granted
                    public void onPermissionResult(Boolean result) {
                        if (result) {
                            // position is final so the inner observer can read it, and it indexes
                            // the same list the adapter shows: the first cell maps to index 0, the
                            // second to 1, and so on.
                            Bank bank = banks.get(position);
                            // ACTION_CALL places the call directly instead of opening the dialer,
                            // which is why it runs only after the permission is granted.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bank.getPhone()));
                            startActivity(intent);
                        }
                    }
                });

            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Builds fourteen fixed entries, each an icon resource, a display name and a phone number, and
     * appends them to the banks field in grid order. It returns that same list, not a new one, so
     * calling it twice would add every entry again.
     */
    private List<Bank> loadBanks() {
        Bank icbc = new Bank(R.mipmap.icon_gongshang, "工商银行", "95588");
        Bank cmb = new Bank(R.mipmap.icon_zhaoshang, "招商银行", "95555");
        Bank abc = new Bank(R.mipmap.icon_nongye, "农业银行", "95599");
        Bank boc = new Bank(R.mipmap.icon_zhongguo, "中国银行", "95566");
        Bank ccb = new Bank(R.mipmap.icon_jianshe, "建设银行", "95533");
        Bank psbc = new Bank(R.mipmap.icon_youzheng, "邮政银行", "95580");
        Bank citic = new Bank(R.mipmap.icon_zhongxin, "中信银行", "95558");
        Bank comm = new Bank(R.mipmap.icon_jiaotong, "交通银行", "95559");
        Bank cib = new Bank(R.mipmap.icon_xingye, "兴业银行", "95561");
        Bank spdb = new Bank(R.mipmap.icon_pufa, "浦发银行", "95528");
        Bank hxb = new Bank(R.mipmap.icon_huaxia, "华夏银行", "95577");
        Bank ceb = new Bank(R.mipmap.icon_guangda, "光大银行", "95595");
        Bank cgb = new Bank(R.mipmap.icon_guangfa, "广发银行", "95508");
        Bank cmbc = new Bank(R.mipmap.icon_minsheng, "民生银行", "95568");

        banks.add(icbc);
        banks.add(cmb);
        banks.add(abc);
        banks.add(boc);
        banks.add(ccb);
        banks.add(psbc);
        banks.add(citic);
        banks.add(comm);
        banks.add(cib);
        banks.add(spdb);
        banks.add(hxb);
        banks.add(ceb);
        banks.add(cgb);
        banks.add(cmbc);
        return banks;
    }
}
