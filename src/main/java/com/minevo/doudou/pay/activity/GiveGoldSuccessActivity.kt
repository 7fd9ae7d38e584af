/*
 * Confirmation screen shown after a successful transfer. It displays the recipient's nickname and
 * the transferred amount passed in through start, and offers a button that simply closes it.
 */
package com.minevo.doudou.pay.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.minevo.doudou.R
import com.minevo.doudou.base.BaseActivity

/**
 * activity 转增功能--成功界面
 */
class GiveGoldSuccessActivity : BaseActivity() {

    private val tvNickname: TextView get() = findViewById(R.id.tvNickname)!!
    private val tvGold: TextView get() = findViewById(R.id.tvGold)!!
    private val tvSure: View get() = findViewById(R.id.tvSure)!!

    companion object {

        /**
         * gold is passed as the raw text the sender typed; onCreate parses it with toInt, so it
         * must be a whole-number string.
         */
        fun start(context: Context, gold: String, nickname: String) {
            var intent = Intent(context, GiveGoldSuccessActivity::class.java)
            intent.putExtra("gold", gold)
            intent.putExtra("nickname", nickname)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_give_gold_success)
        initTitleBar("转赠到寻梦帐号")
        tvNickname.text = "转赠给:${intent.getStringExtra("nickname")}"
        // Parsing normalises the text, so an entry such as "010" is displayed as 10.
        tvGold.text = "${intent.getStringExtra("gold").toInt()}灵石"
        tvSure.setOnClickListener(View.OnClickListener {
            finish()
        })
    }
}
