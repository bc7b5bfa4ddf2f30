/*
 * A search bar built from a SearchView and an image button, configured from XML attributes.
 * getAttributes must run before inflate, because inflate reads the hint, the magnify-icon flag and
 * isFocusable. The image button serves as both clear and dismiss: with a query it clears the
 * query, and with an empty query it drops focus and closes the keyboard. Focus changes keep
 * isSelected in step with the SearchView's focus and choose the button icon.
 */
package com.ixvoza.source.ui.textFields

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.ixvoza.source.R
import com.ixvoza.source.utils.ViewUtils

class SimpleSearchBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener, View.OnFocusChangeListener,
    SearchView.OnCloseListener {

    private val magnifyIcon = R.drawable.ic_magnify
    private val closeIcon = R.drawable.ic_close
    private var hint: String? = null
    private var searchView: SearchView? = null
    private var imageButton: AppCompatImageButton? = null
    /**
     * When false, the magnify icon is removed entirely, and getMagnifyIcon returns null wherever
     * the magnify icon would appear.
     */
    private var hasMagnifyIcon = true

    init {
        getAttributes(attrs)
        inflate()
    }

    private fun clearQuery() {
        // Passing true submits the empty query to the query listener. While the bar is unfocused,
        // the close icon gives way to the magnify icon.
        searchView?.setQuery("", true)
        if (!isSelected) {
            imageButton?.setImageDrawable(getMagnifyIcon())
        }
    }

    private fun getAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val typedArray = context.theme.obtainStyledAttributes(
                attrs, R.styleable.SimpleSearchBar, 0, 0
            )
            try {
                hint = typedArray.getString(R.styleable.SimpleSearchBar_ssb_hint)
                hasMagnifyIcon = typedArray.getBoolean(R.styleable.SimpleSearchBar_ssb_has_magnify_icon, true)
                // Read with a default of true. When it is false, inflate registers no focus or
                // close listener on the SearchView.
                isFocusable = typedArray.getBoolean(R.styleable.SimpleSearchBar_ssb_is_focusable, true)
            } finally {
                typedArray.recycle()
            }
        }
    }

    private fun getMagnifyIcon(): Drawable? {
        return if (hasMagnifyIcon) ResourcesCompat.getDrawable(resources, magnifyIcon, null) else null
    }

    private fun inflate() {
        View.inflate(context, R.layout.layout_source_search_bar, this)
        searchView = findViewById(R.id.search_view)
        imageButton = findViewById(R.id.image_button)
        // Only a focusable bar tracks focus, so icon switching and isSelected updates depend on
        // this flag.
        if (isFocusable){
            searchView?.setOnQueryTextFocusChangeListener(this)
            searchView?.setOnCloseListener(this)
        }
        imageButton?.setOnClickListener(this)
        hint?.let {
            searchView?.queryHint = hint
        }
        removeMagnifyIcon()
        background = ResourcesCompat.getDrawable(resources, R.drawable.search_bar_with_image_state_selector, null)
    }

    private fun removeMagnifyIcon() {
        if (!hasMagnifyIcon)
            imageButton?.setImageDrawable(null)

    }
  fun focus() {
        searchView?.requestFocus()
        ViewUtils.enableSoftKeyboard(context)
    }

    override fun onClick(v: View?) {
        if (searchView != null) {
            val query = searchView!!.query
            if (query != null) {
                if (query.isNotEmpty())
                    clearQuery()
                else {
                    searchView?.clearFocus()
                    ViewUtils.dismissKeyBoard(context, this)
                }
            }
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        isSelected = hasFocus
        // For example, focusing sets isSelected to true and isFocusableInTouchMode to false.
        // Losing focus with the query "abc" keeps the close icon, while an empty query shows the
        // magnify icon or nothing.
        isFocusableInTouchMode = !hasFocus
        imageButton?.setImageDrawable(
            if (hasFocus) ResourcesCompat.getDrawable(resources, closeIcon, null)
            else {
                val query = searchView?.query
                if (query == null) null
                else if (query.isNotEmpty()) ResourcesCompat.getDrawable(resources, closeIcon, null)
                else getMagnifyIcon()
            }
        )
    }

    /**
     * Returning true tells SearchView that the close event is handled, which skips its default
     * clearing and collapsing.
     */
    override fun onClose() = true

    fun setOnQueryTextListener(listener: SearchView.OnQueryTextListener) {
        searchView?.setOnQueryTextListener(listener)
    }

    fun setOnRealClickListener(listener: View.OnClickListener?) {
        ViewUtils.setSearchViewOnClickListener(searchView, listener)
    }

    fun setHint(text: String) {
        searchView?.queryHint = text
    }

    /**
     * The text is submitted right away, as if the user had entered it.
     */
    fun setPastedText(text: String) {
        searchView?.setQuery(text, true)
    }
}
