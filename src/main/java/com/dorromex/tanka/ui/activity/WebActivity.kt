/*
 * Shows a web page in an AgentWeb view, using the "title" and "url" intent extras. The back button
 * steps through the page history before closing, and the close button finishes at once.
 */
package com.dorromex.tanka.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.just.agentweb.AgentWeb
import com.dorromex.tanka.R
import com.dorromex.tanka.base.BaseActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 网页
 */
class WebActivity : BaseActivity() {

    /**
     * Null until initView creates it. The back click handler relies on this having happened.
     */
    var mAgentWeb: AgentWeb? = null
    override fun layoutId(): Int {
        return R.layout.activity_web
    }

    override fun start() {

    }


    override fun initView() {
        val title = intent.getStringExtra("title")
        val url = intent.getStringExtra("url")

        val ivColse = findViewById<ImageView>(R.id.iv_colse)
        ivColse.visibility = View.VISIBLE
        ivColse.onClick {
            finish()
        }
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.onClick {
            // back() returns false when the page has no history left, and only then is the
            // activity closed.
            if (!mAgentWeb!!.back()) {
                finish()
            }
        }
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = title
        // Fills the LinearLayout ll with the web view, adds the default progress indicator and
        // loads the url.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(findViewById<LinearLayout>(R.id.ll), LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(url)

    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()

    }
}
