/*
 * Fills MyIncomeActivity's annotated fields from its layout and string resources when the activity
 * binds, and clears the view fields again on unbind.
 */
package com.minevo.doudou.ui.income.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.minevo.doudou.R;

public class MyIncomeActivity_ViewBinding implements Unbinder {
    private MyIncomeActivity target;

    /**
     * Each required lookup puts the field name in its error if the id is missing or of another
     * type; titleContent is read from the source view's resources.
     */
    public MyIncomeActivity_ViewBinding(MyIncomeActivity target, View source) {
        this.target = target;
        target.diamondBalanceTextView = Utils.findRequiredViewAsType(source, R.id.tv_my_income_diamond_balance, "field 'diamondBalanceTextView'", TextView.class);
        target.exchangeGoldButton = Utils.findRequiredViewAsType(source, R.id.btn_my_income_exchange_gold, "field 'exchangeGoldButton'", SuperTextView.class);
        target.withdrawButton = Utils.findRequiredViewAsType(source, R.id.btn_my_income_withdraw, "field 'withdrawButton'", SuperTextView.class);

        Context context = source.getContext();
        Resources resources = context.getResources();
        target.titleContent = resources.getString(R.string.my_income);
    }

    @Override
    public void unbind() {
        // unbind may run only once: target is cleared first so a second call throws, then the
        // three view fields are nulled while titleContent is kept.
        MyIncomeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.diamondBalanceTextView = null;
        target.exchangeGoldButton = null;
        target.withdrawButton = null;
    }
}
