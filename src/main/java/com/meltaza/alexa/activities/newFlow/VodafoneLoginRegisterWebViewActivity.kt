/*
 * Declares an AppCompatActivity subclass that adds no members of its own.
 */
package com.meltaza.alexa.activities.newFlow

import androidx.appcompat.app.AppCompatActivity

class VodafoneLoginRegisterWebViewActivity : AppCompatActivity()
