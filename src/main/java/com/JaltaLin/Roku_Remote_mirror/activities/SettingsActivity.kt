/*
 * Settings screen with two controls: tapping the help card starts HelpActivity, and the back arrow
 * calls onBackPressed, which finishes this activity, as HelpTest checks with isFinishing.
 */
package com.JaltaLin.Roku_Remote_mirror.activities

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.JaltaLin.Roku_Remote_mirror.R

class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        findViewById<CardView>(R.id.btnHelp).setOnClickListener {
            startActivity(Intent(this@SettingsActivity, HelpActivity::class.java))
        }
        findViewById<ImageView>(R.id.btnBackSettings).setOnClickListener {
            onBackPressed()
        }
    }
}
