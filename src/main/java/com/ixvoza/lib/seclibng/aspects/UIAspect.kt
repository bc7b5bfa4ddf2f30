/*
 * Records user interaction with Android widgets, dialogs, preferences and permission prompts as
 * Event objects. It does this by advising listener and callback methods through AspectJ execution
 * pointcuts. Most advice methods first check smapiStatus from BaseAspect and return early when it
 * is false. They then read the join point's arguments or target and turn them into an element
 * label, a description and a formatted declaring-class name, and pass the Event built by
 * createUIEvent to sendEvent. @Before advice records before the listener body runs, and @After
 * advice records after it finishes. The only mutable state is dragItemView, which onTouch writes
 * and the drop handler reads, so a drop is logged only after an earlier touch.
 */
package com.ixvoza.lib.seclibng.aspects

import android.content.DialogInterface
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.net.Uri
import android.preference.CheckBoxPreference
import android.preference.ListPreference
import android.preference.Preference
import android.preference.RingtonePreference
import android.preference.SwitchPreference
import android.view.DragEvent
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.CalendarView
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.ExpandableListView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.TimePicker
import android.widget.ToggleButton
import com.google.android.material.tabs.TabLayout.Tab
import com.google.android.material.tabs.TabLayout.TabView
import com.ixvoza.lib.seclibng.enums.EventType
import com.ixvoza.lib.seclibng.models.Event
import java.util.StringTokenizer
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Before
import org.aspectj.lang.annotation.Pointcut

@Aspect
class UIAspect : BaseAspect() {

    /**
     * Last view seen by onTouch with any action other than ACTION_UP, used by
     * addToSecLibForDragDropEvent as the dragged item. Only a later touch replaces it, so a drop
     * reports whatever view was touched most recently.
     */
    private var dragItemView: View? = null

    /**
     * Fires after key callbacks of GridView, ListView and Spinner and after GestureDetector long
     * presses. keyEvent only records join points with exactly two arguments whose second is a
     * KeyEvent, so onLongPress(MotionEvent), which has one argument, produces no event.
     */
    @After("(execution(* android.view.GestureDetector.SimpleOnGestureListener.onLongPress(..))"
            + " || execution(* android.widget.GridView.onKeyDown(..))"
            + " || execution(* android.widget.ListView.onKeyDown(..))"
            + " || execution(* android.widget.Spinner.onKeyDown(..))"
            + " || execution(* android.widget.GridView.onKeyLongPress(..))"
            + " || execution(* android.widget.ListView.onKeyLongPress(..))"
            + " || execution(* android.widget.Spinner.onKeyLongPress(..))"
            + " || execution(* android.widget.Chronometer.onKeyLongPress(..))"
            + " || execution(* android.widget.GridView.onKeyPreIme(..))"
            + " || execution(* android.widget.ListView.onKeyPreIme(..))"
            + " || execution(* android.widget.Spinner.onKeyPreIme(..))"
            + " || execution(* android.widget.GridView.onKeyShortcut(..))"
            + " || execution(* android.widget.ListView.onKeyShortcut(..))"
            + " || execution(* android.widget.Spinner.onKeyShortcut(..))"
            + " || execution(* android.widget.GridView.onKeyUp(..))"
            + " || execution(* android.widget.ListView.onKeyUp(..))"
            + " || execution(* android.widget.Spinner.onKeyUp(..)) )"
    )
    fun logOnKeyLongPress(joinPoint: JoinPoint) {
        if (!smapiStatus) return
        keyEvent(joinPoint)
    }

    /**
     * For any matched join point with (int, KeyEvent) arguments, keyEvent turns the key code into
     * its constant name, e.g. KEYCODE_BACK for key code 4. That name becomes the element and the
     * description is NA.
     */
    @After("(execution(void android.app.Activity.onKeyLongPress(..)) || execution(boolean android.view.GestureDetector.onKeyLongPress(..)) || execution(boolean android.view.GestureDetector.OnGesture*.onKeyLongPress(..)))")
    fun logOnKeyPress(joinPoint: JoinPoint) {
        if (!smapiStatus) return
        keyEvent(joinPoint)
    }

    /**
     * Shortcut callbacks take (int, KeyEvent) as well, so they pass keyEvent's two-argument check
     * and are recorded the same way.
     */
    @After("(execution(* android.app.Activity.onKeyShortcut(..)) || execution(* android.view.GestureDetector.onKeyShortcut(..)) || execution(* android.view.GestureDetector.OnGesture*.onKeyShortcut(..)))")
    fun logOnKeyShortcut(joinPoint: JoinPoint) {
        if (!smapiStatus) return
        keyEvent(joinPoint)
    }

    @After("(execution(* android.app.Activity.onKeyUp(..)) || execution(* android.view.GestureDetector.onKeyUp(..)) || execution(* android.view.GestureDetector.OnGesture*.onKeyUp(..)))")
    fun logOnKeyUp(joinPoint: JoinPoint) {
        if (!smapiStatus) return
        keyEvent(joinPoint)
    }

    @After("(execution(* android.widget.Button.performClick(..)) || execution(* android.widget.TextView.performClick(..)))")
    fun onButtonClick(joinPoint: JoinPoint) {
        if (!smapiStatus) return
        try {
            // Uses the join point target, the view whose performClick ran, because performClick
            // takes no view argument.
            if (joinPoint.target is View) {
                val view = joinPoint.target as View
                // The declaring type of the matched signature, cut by formattedClassName to its
                // outer class, becomes the Event's sub-page name; every handler below derives that
                // name this way.
                val classNameToFormat = joinPoint.signature.declaringType.name
                saveSecLibUiEvent(view, CLICKEDON, formattedClassName(classNameToFormat))
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "doClick() not a valid listener " + e.message)
        }
    }


    /**
     * This method handles click event on child item of expandable listview
     *
     * @param joinPoint
     */
    @Before("(execution(* android.widget.ExpandableListView.OnChildClickListener.onChildClick(android.widget.ExpandableListView, ..)))")
    fun onChildClick(joinPoint: JoinPoint) {
        if (!smapiStatus) return
        try {
            val args = joinPoint.args
            // onChildClick arguments are (parent, view, groupPosition, childPosition, id).
            // Positions are shown one-based, so group 0 child 2 gives Clicked on Child 3 of Group
            // 1.
            if (args[0] is ExpandableListView) {
                val expandableListView = args[0] as ExpandableListView
                // getResourceEntryName throws Resources.NotFoundException for a list with no
                // resource id. The catch below then logs it and no event is sent; the other
                // handlers that name a view this way behave the same.
                val idName = expandableListView.resources.getResourceEntryName(expandableListView.id)
                val evenDesc = CLICKEDON + "Child " + (args[3].toString().toInt() + 1) + " of Group " + (args[2].toString().toInt() + 1)
                val className = expandableListView.javaClass.simpleName + ":" + idName
                val classNameToFormat = joinPoint.signature.declaringType.name
                sendEvent(createUIEvent(className, evenDesc, formattedClassName(classNameToFormat), EventType.UI_CLICKS))
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "OnChildClick Exception " + e.message)
        }

    }

    @Before("(execution(* android.view.View.OnClickListener.onClick(android.view.View)) || execution(* android.widget.Button.OnClickListener.onClick(android.view.View)) || execution(* android.widget.TextView.OnClickListener.onClick(android.view.View)) || execution(* android.casual.CasualView.OnClickListener.onClick(android.view.View)))")
    fun onClick(joinPoint: JoinPoint) {
        if (!smapiStatus) return
        try {
            val args = joinPoint.args
            // Exactly one View argument is required; any other argument shape is ignored without
            // an event.
            if (args.size == 1 && args[0] is View) {
                val view = args[0] as View
                val classNameToFormat = joinPoint.signature.declaringType.name
                saveSecLibUiEvent(view, CLICKEDON, formattedClassName(classNameToFormat))
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "onClick() not a valid listener " + e.message)
        }

    }

    @After("(execution(* android.content.DialogInterface.OnClickListener.onClick(android.content.DialogInterface, int)))")
    fun onClickDialog(joinPoint: JoinPoint) {
        if (!smapiStatus) return
        try {
            val args = joinPoint.args
            // args[1] is the which value. BUTTON_POSITIVE and BUTTON_NEGATIVE get their own
            // labels, while BUTTON_NEUTRAL or any other value, such as a list item index 0, keeps
            // the default Neutral label.
            if (args != null && args[0] is DialogInterface && args[1] is Int) {
                val id = args[1] as Int
                val builder = StringBuilder("Clicked on ")
                var buttonName = "Neutral"
                when (id) {
                    DialogInterface.BUTTON_POSITIVE -> buttonName = "Positive"
                    DialogInterface.BUTTON_NEGATIVE -> buttonName = "Negative"
                    DialogInterface.BUTTON_NEUTRAL -> {
                    }
                }
                builder.append(buttonName)
                val evenDesc = builder.append(" button").toString()
                val classNameToFormat = joinPoint.signature.declaringType.name
                // Dialog clicks use the fixed element AlertDialog whatever the dialog's actual
                // class is.
                sendEvent(createUIEvent("AlertDialog", evenDesc, formattedClassName(classNameToFormat), EventType.UI_CLICKS))
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "onClick() not a valid listener " + e.message)
        }

    }

    /**
     * This method handles drag and drop case to capture drop event
     *
     * @param joinPoint
     */
    @Before("(execution(* android.view.View.OnDragListener.onDrag(android.view.View, android.view.DragEvent)))")
    fun onDragDrop(joinPoint: JoinPoint?) {
        if (!smapiStatus) return
        if (joinPoint != null && joinPoint.args != null && joinPoint.args.size == 2) {
            val args = joinPoint.args
            // Only ACTION_DROP is recorded. Started, location, entered, exited and ended drag
            // events pass through without producing an Event.
            if (args[0] is View && args[1] is DragEvent &&
                    (args[1] as DragEvent).action == DragEvent.ACTION_DROP) {
                val dragDropView = args[0] as View
                val classNameToFormat = joinPoint.signature.declaringType.name
                addToSecLibForDragDropEvent(dragDropView, formattedClassName(classNameToFormat))
            }
        }
    }

    @Before("(execution(* android.widget.GridView.OnItemClickListener.onItemClick(..)) || execution(boolean android.widget.GridView.OnItemLongClickListener.onItemLongClick(..)))")
    fun logMetricsOnItemClick(joinPoint: JoinPoint) {
        if (!smapiStatus) return
        try {
            val args = joinPoint.args
            // onItemClick and onItemLongClick arguments are (parent, view, position, id). The
            // position is shown one-based, so index 3 gives Clicked on position 4.
            if (args[0] is AdapterView<*>) {
                val evenDesc = CLICKEDON + POSITION + (args[2].toString().toInt() + 1)
                // The parent AdapterView, not the clicked row, supplies the element label
                // Class:entryName.
                val view = args[0] as View
                val idName = view.resources.getResourceEntryName(view.id)
                val className = view.javaClass.simpleName + ":" + idName
                val classNameToFormat = joinPoint.signature.declaringType.name
                sendEvent(createUIEvent(className, evenDesc, formattedClassName(classNameToFormat), EventType.UI_CLICKS))
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "Exception in onItemClick " + e.message)
        }

    }

    /**
     * Mirrors logMetricsOnItemClick for ListView listeners and produces identical element and
     * description formats.
     */
    @Before("(execution(* android.widget.ListView.OnItemClickListener.onItemClick(..)) || execution(boolean android.widget.ListView.OnItemLongClickListener.onItemLongClick(..)))")
    fun logMetricsOnItemLongClick(joinPoint: JoinPoint) {
        if (!smapiStatus) return
        try {
            val args = joinPoint.args
            if (args[0] is AdapterView<*>) {
                val evenDesc = CLICKEDON + POSITION + (args[2].toString().toInt() + 1)
                val view = args[0] as View
                val idName = view.resources.getResourceEntryName(view.id)
                val className = view.javaClass.simpleName + ":" + idName
                val classNameToFormat = joinPoint.signature.declaringType.name
                sendEvent(createUIEvent(className, evenDesc, formattedClassName(classNameToFormat), EventType.UI_CLICKS))
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "Exception in onItemLongClick " + e.message)
        }

    }

    /**
     * This method handles click event on item of expandable listview
     *
     * @param joinPoint
     */
    @Before("(execution(* android.widget.ExpandableListView.OnGroupClickListener.onGroupClick(android.widget.ExpandableListView, android.view.View, ..)))")
    fun onGroupClick(joinPoint: JoinPoint) {
        if (!smapiStatus) return
        try {
            val args = joinPoint.args
            // onGroupClick arguments are (parent, view, groupPosition, id), and group index 0 is
            // reported as Group 1.
            if (args[0] is ExpandableListView) {
                val expandableListView = args[0] as ExpandableListView
                val idName = expandableListView.resources.getResourceEntryName(expandableListView.id)
                val evenDesc = CLICKEDON + "Group " + (args[2].toString().toInt() + 1)
                val className = expandableListView.javaClass.simpleName + ":" + idName
                val classNameToFormat = joinPoint.signature.declaringType.name
                sendEvent(createUIEvent(className, evenDesc, formattedClassName(classNameToFormat), EventType.UI_CLICKS))
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "OnGroupClick Exception " + e.message)
        }

    }

    /**
     * This method handles collapsing event of expandable listview
     *
     * @param joinPoint
     */
    @Before("(execution(* android.widget.ExpandableListView.OnGroupCollapseListener.onGroupCollapse(int)))")
    fun onGroupCollapse(joinPoint: JoinPoint) {
        if (!smapiStatus) return
        try {
            val args = joinPoint.args
            // The group index is the only argument, so there is no list view to name; the element
            // is the fixed text ExpandableListView.
            if (args[0] is Int) {
                val evenDesc = "Collapsed Group " + (args[0].toString().toInt() + 1)
                val classNameToFormat = joinPoint.signature.declaringType.name
                sendEvent(createUIEvent("ExpandableListView", evenDesc, formattedClassName(classNameToFormat), EventType.UI_CLICKS))
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "onGroupCollapse Exception " + e.message)
        }

    }

    /**
     * This method handles expansion event of expandable listview
     *
     * @param joinPoint
     */
    @After("(execution(* android.widget.ExpandableListView.OnGroupExpandListener.onGroupExpand(int)))")
    fun onGroupExpand(joinPoint: JoinPoint) {
        // Collapse is recorded before its listener runs, but expansion is recorded after it.
        if (!smapiStatus) return
        try {
            val args = joinPoint.args
            if (args[0] is Int) {
                val evenDesc = "Expanded Group " + (args[0].toString().toInt() + 1)
                val classNameToFormat = joinPoint.signature.declaringType.name
                sendEvent(createUIEvent("ExpandableListView", evenDesc, formattedClassName(classNameToFormat), EventType.UI_CLICKS))
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "onGroupExpanded Exception " + e.message)
        }

    }

    @After("(execution(* android.view.View.OnLongClickListener.onLongClick(android.view.View)))")
    fun onLongClick(joinPoint: JoinPoint) {
        if (!smapiStatus) return
        try {
            val args = joinPoint.args
            // Long clicks reuse saveSecLibUiEvent with the same Clicked on prefix, so the
            // description is built exactly as for a short click.
            if (args.size == 1 && args[0] is View) {
                val view = args[0] as View
                val classNameToFormat = joinPoint.signature.declaringType.name
                saveSecLibUiEvent(view, CLICKEDON, formattedClassName(classNameToFormat))
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "onLongClick() not a valid listener " + e.message)
        }

    }

    /**
     * This method handles click event on menu items
     *
     * @param joinPoint
     */
    @After("execution(* android.widget.PopupMenu.OnMenuItemClickListener.onMenuItemClick(..))")
    fun onMenuItemClick(joinPoint: JoinPoint) {
        if (!smapiStatus) return
        try {
            val args = joinPoint.args
            // The element label combines the menu item's class and title. A title Settings gives
            // Class:Settings and Clicked on Menu Settings; menu item ids are not used.
            if (args[0] is MenuItem) {
                val menuItem = args[0] as MenuItem
                val title = menuItem.title.toString()
                val evenDesc = CLICKEDON + "Menu " + title
                val className = menuItem.javaClass.simpleName + ":" + title
                val classNameToFormat = joinPoint.signature.declaringType.name
                sendEvent(createUIEvent(className, evenDesc, formattedClassName(classNameToFormat), EventType.UI_CLICKS))
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "onMenuItemClick Exception " + e.message)
        }

    }

    /**
     * This method handles "onPreferenceChange" of Preference.OnPreferenceChangeListener
     *
     * @param joinPoint
     */
    @Before("(execution(* android.preference.Preference.OnPreferenceChangeListener.onPreferenceChange(android.preference.Preference, ..)))")
    fun onPreferenceChange(joinPoint: JoinPoint?) {
        if (!smapiStatus) return
        // onPreferenceChange passes (preference, newValue), and newValue drives the checked state
        // or list value text in addToSeclib.
        if (joinPoint?.args != null && joinPoint.args?.size == 2) {
            val args = joinPoint.args
            if (args[0] is Preference) {
                val preference = args[0] as Preference
                val newValue = args[1]
                val classNameToFormat = joinPoint.signature.declaringType.name
                addToSeclib(preference, newValue, classNameToFormat)
            }
        }
    }

    /**
     * This method handles "onPreferenceClick" of Preference.OnPreferenceClickListener
     *
     * @param joinPoint
     */
    @Before("(execution(* android.preference.Preference.OnPreferenceClickListener.onPreferenceClick(android.preference.Preference)))")
    fun onPreferenceClick(joinPoint: JoinPoint?) {
        if (!smapiStatus) return
        if (joinPoint?.args != null && joinPoint.args?.size == 1) {
            val args = joinPoint.args
            if (args[0] is Preference) {
                val preference = args[0] as Preference
                val classNameToFormat = joinPoint.signature.declaringType.name
                // Clicks carry no new value, so addToSeclib gets null and falls to its checkbox NA
                // branch or its plain Clicked on branch.
                addToSeclib(preference, null, classNameToFormat)
            }
        }
    }

    /**
     * This method handles permission result.
     *
     * @param joinPoint
     */
    @After("(execution(* android.app.Activity.onRequestPermissionsResult(int, String[], int[])))")
    fun onRequestPermissionsResult(joinPoint: JoinPoint) {
        if (!smapiStatus) return
        val args = joinPoint.args
        // onRequestPermissionsResult passes (requestCode, permissions, grantResults). The raw
        // declaring type is formatted inside permissionEvent.
        if (args != null && args.size == 3) {
            val classNameToFormat = joinPoint.signature.declaringType.name
            permissionEvent(args, classNameToFormat)
        }
    }

    /**
     * Capture onTouch event of a View.OnTouchListener
     *
     * @param joinPoint
     */
    @Before("(execution(* android.view.View.OnTouchListener.onTouch(android.view.View, android.view.MotionEvent)))")
    fun onTouch(joinPoint: JoinPoint) {
        if (!smapiStatus) return
        try {
            val args = joinPoint.args
            if (args != null && args.size == 2 && args[0] is View && args[1] is MotionEvent) {
                val view = args[0] as View
                val motionEvent = args[1] as MotionEvent
                // ACTION_UP ends a touch and is logged as a click on the view. Every other action,
                // including ACTION_DOWN and ACTION_MOVE, only remembers the view as the candidate
                // dragged item.
                if (motionEvent.action == MotionEvent.ACTION_UP) {
                    val classNameToFormat = joinPoint.signature.declaringType.name
                    saveSecLibUiEvent(view, CLICKEDON, formattedClassName(classNameToFormat))
                } else {
                    dragItemView = view//Capture dragview
                }
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "onTouch() not a valid listener " + e.message)
        }

    }

    @After("execution(* com.google.android.material.tabs.TabLayout.OnTabSelectedListener.onTabSelected(com.google.android.material.tabs.TabLayout.Tab))")
    fun logMetricsAddOnTabSelectedListener(joinPoint: JoinPoint) {
        try {
            val args = joinPoint.args

            // The tab's zero-based position is shown one-based, so the second tab reads Selected
            // Tab 2. The element is just the Tab class name, with no id part.
            if (args[0] is Tab) {
                val tab = args[0] as Tab
                val evenDesc = SELECTED + "Tab " + (tab.position + 1)
                val idName = tab.javaClass.simpleName
                val classNameToFormat = joinPoint.signature.declaringType.name
                sendEvent(createUIEvent(idName, evenDesc, formattedClassName(classNameToFormat), EventType.UI_CLICKS))
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "Exception in logMetricsAddOnTabSelectedListener " + e.message)
        }
    }

    @After("(execution(* android.widget.CalendarView.OnDateChangeListener.onSelectedDayChange(android.widget.CalendarView, int, int, int)))")
    fun onSelectedDayChange(joinPoint: JoinPoint) {
        if (!smapiStatus) return
        try {
            val args = joinPoint.args
            if (args[0] is CalendarView) {
                val calendarView = args[0] as CalendarView
                val idName = calendarView.resources.getResourceEntryName(calendarView.id)
                // CalendarView reports the month zero-based, so a month argument of 0 is shown as
                // 1. Year and day are printed as passed, with no zero padding.
                val evenDesc = "Selected Date(YYYY-MM-DD) : " + args[1] + "-" + ((args[2] as Int) + 1) + "-" + args[3]
                val className = calendarView.javaClass.simpleName + ":" + idName
                val classNameToFormat = joinPoint.signature.declaringType.name
                sendEvent(createUIEvent(className, evenDesc, formattedClassName(classNameToFormat), EventType.UI_CLICKS))
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "Exception in onSelectedDayChange" + e.message)
        }

    }

    @After("execution(* android.widget.DatePicker.OnDateChangedListener.onDateChanged(android.widget.DatePicker,int,int,int))")
    fun logMetricsOnDateSet(joinPoint: JoinPoint) {
        if (!smapiStatus) return
        try {
            val args = joinPoint.args
            if (args[0] is DatePicker) {
                val datePicker = args[0] as DatePicker
                val idName = datePicker.resources.getResourceEntryName(datePicker.id)
                // Uses the same date format as onSelectedDayChange, built from DatePicker's (view,
                // year, month, day) arguments.
                val evenDesc = "Selected Date(YYYY-MM-DD) : " + args[1] + "-" + ((args[2] as Int) + 1) + "-" + args[3]
                val className = datePicker.javaClass.simpleName + ":" + idName
                val classNameToFormat = joinPoint.signature.declaringType.name
                sendEvent(createUIEvent(className, evenDesc, formattedClassName(classNameToFormat), EventType.UI_CLICKS))
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "onDateSet Error " + e.message)
        }

    }

    @After("execution(* android.widget.TimePicker.OnTimeChangedListener.onTimeChanged(android.widget.TimePicker,int,int))")
    fun logMetricsOnTimeSet(joinPoint: JoinPoint) {
        if (!smapiStatus) return
        try {
            val args = joinPoint.args
            if (args[0] is TimePicker) {
                val timePicker = args[0] as TimePicker
                val idName = timePicker.resources.getResourceEntryName(timePicker.id)
                // Hour and minute are joined without padding, so hour 9 and minute 5 become
                // Selected Time(HH:MM) : 9:5.
                val evenDesc = "Selected Time(HH:MM) : " + args[1] + ":" + args[2]
                val className = timePicker.javaClass.simpleName + ":" + idName
                val classNameToFormat = joinPoint.signature.declaringType.name
                sendEvent(createUIEvent(className, evenDesc, formattedClassName(classNameToFormat), EventType.UI_CLICKS))
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "onTimeSet Error " + e.message)
        }

    }

    @After("execution(* android.widget.RatingBar.OnRatingBarChangeListener.onRatingChanged(..))")
    fun logMetricsOnRatingChanged(joinPoint: JoinPoint) {
        if (!smapiStatus) return
        try {
            val args = joinPoint.args
            // onRatingChanged passes (ratingBar, rating, fromUser). addToSeclib reads the current
            // rating and maximum back from the view, not from the rating argument.
            if (args[0] is View) {
                val view = args[0] as View
                val classNameToFormat = joinPoint.signature.declaringType.name
                addToSeclib(view, formattedClassName(classNameToFormat))
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "Exception in onRatingChanged " + e.message)
        }

    }

    @After("execution(* android.widget.SeekBar.OnSeekBarChangeListener.onStopTrackingTouch(..))")
    fun logMetricsOnStopTrackingTouch(joinPoint: JoinPoint) {
        if (!smapiStatus) return
        try {
            val args = joinPoint.args
            // onStopTrackingTouch has one SeekBar argument, so its progress is reported only once
            // the user lets go, not while dragging.
            if (args.size == 1 && args[0] is View) {
                val view = args[0] as View
                val classNameToFormat = joinPoint.signature.declaringType.name
                addToSeclib(view, formattedClassName(classNameToFormat))
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "Exception in onStopTrackingTouch " + e.message)
        }

    }

    @After("(execution(* android.widget.Spinner.OnItemSelectedListener.onItemSelected(..)) || execution(* android.support.design.widget.TabLayout.OnTabSelectedListener.onTabSelected(..))" + " || execution(* android.widget.TabHost.OnTabChangeListener.onTabChanged(..)))")
    fun logMetricsOnItemSelected(joinPoint: JoinPoint) {
        if (!smapiStatus) return
        try {
            val args = joinPoint.args
            // Only a View first argument is recorded. Spinner's onItemSelected passes the parent
            // AdapterView, whose selected position becomes the description. A first argument that
            // is not a View, such as TabHost's String tab id, is skipped.
            if (args[0] is View) {
                val view = args[0] as View
                val classNameToFormat = joinPoint.signature.declaringType.name
                addToSeclib(view, formattedClassName(classNameToFormat))
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "Exception in onItemSelected " + e.message)
        }

    }

    @After("execution(* android.support.v4.view.ViewPager.OnPageChangeListener.onPageSelected(..))")
    fun logMetricsOnPageSelected(joinPoint: JoinPoint) {
        if (!smapiStatus) return
        val args = joinPoint.args
        try {
            // The page index is parsed from its string form without a type check, so index 2 is
            // shown as Page 3; a non-numeric argument ends in the catch.
            val evenDesc = SELECTED + "Page " + (args[0].toString().toInt() + 1)
            val classNameToFormat = joinPoint.signature.declaringType.name
            sendEvent(createUIEvent("ViewPager", evenDesc, formattedClassName(classNameToFormat), EventType.UI_CHANGE))
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "OnPageSelected Error " + e.message)
        }

    }

    @After("execution(* android.widget.NumberPicker.OnValueChangeListener.onValueChange(..))")
    fun onValueChange(joinPoint: JoinPoint) {
        if (!smapiStatus) return
        try {
            val args = joinPoint.args
            // onValueChange arguments are (picker, oldVal, newVal). The new value plus one is
            // reported, so a change to 7 reads Selected position 8.
            if (args[0] is NumberPicker) {
                val numberPicker = args[0] as NumberPicker
                val idName = numberPicker.resources.getResourceEntryName(numberPicker.id)
                val evenDesc = SELECTED + "position " + (args[2].toString().toInt() + 1)
                val className = numberPicker.javaClass.simpleName + ":" + idName
                val classNameToFormat = joinPoint.signature.declaringType.name
                sendEvent(createUIEvent(className, evenDesc, formattedClassName(classNameToFormat), EventType.UI_CLICKS))
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "OnValueChange Exception " + e.message)
        }

    }

    @After("execution(* android.widget.RadioGroup.OnCheckedChangeListener.onCheckedChanged(..))")
    fun logMetricsOnRadioButton(joinPoint: JoinPoint) {
        if (!smapiStatus) return
        try {
            val args = joinPoint.args
            // onCheckedChanged passes (group, checkedId), and the group itself is described. A
            // RadioGroup is a LinearLayout, so saveSecLibUiEvent leaves its description as NA and
            // the Clicked prefix is not used for it.
            if (args.size == 2 && args[0] is View) {
                val view = args[0] as View
                val classNameToFormat = joinPoint.signature.declaringType.name
                saveSecLibUiEvent(view, "Clicked", formattedClassName(classNameToFormat))
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "onCheckedChanged() not a valid listener " + e.message)
        }

    }

    @After("execution(* android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener.onRefresh())")
    fun logMetricsOnRefresh(joinPoint: JoinPoint) {
        if (!smapiStatus) return
        // A refresh has no arguments, so the event uses a fixed element and description with type
        // UI_SWIPE.
        val classNameToFormat = joinPoint.signature.declaringType.name
        sendEvent(createUIEvent("SwipeRefreshLayout", "Swiped page for refresh",
                formattedClassName(classNameToFormat), EventType.UI_SWIPE))
    }

    private fun keyEvent(args: Array<Any?>?, classNameToFormat: String) {
        try {
            if (args != null && args.size == 2) {
                // The second argument is cast to KeyEvent. Any other type throws
                // ClassCastException, which is logged, and no event is sent.
                val keyName = KeyEvent.keyCodeToString((args[1] as KeyEvent).keyCode)
                sendEvent(createUIEvent(keyName, "NA", classNameToFormat, EventType.UI_CLICKS))
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "Exception for key event " + e.message)
        }

    }

    /**
     * Collects the arguments and the formatted declaring class, then delegates to the array
     * overload, which does the checking.
     */
    private fun keyEvent(joinPoint: JoinPoint) {
        val args = joinPoint.args
        val classNameToFormat = joinPoint.signature.declaringType.name
        keyEvent(args, formattedClassName(classNameToFormat))
    }

    private fun permissionEvent(args: Array<Any?>, classNameToFormat: String) {
        try {
            val requestCode = args[0] as Int
            val permissions = args[1] as Array<String>
            val grantResults = args[2] as IntArray
            // Events are sent only for a non-negative request code and non-empty arrays of equal
            // length, because results are paired with permissions by index.
            if (requestCode >= 0 && grantResults.size > 0 && permissions.size > 0 && grantResults.size == permissions.size) {
                for (count in 0 until grantResults.size) {
                    // Any result other than PERMISSION_GRANTED counts as Deny. Granting
                    // android.permission.CAMERA and refusing a second permission sends two events,
                    // one Allow and one Deny.
                    val buttonClicked = if (grantResults[count] == PackageManager.PERMISSION_GRANTED) "Allow" else "Deny"
                    val androidPermission = permissions[count]
                    val evenDesc = "Clicked on $buttonClicked button for $androidPermission"
                    sendEvent(createUIEvent("Android Permission Alert", evenDesc, formattedClassName(classNameToFormat), EventType.UI_CLICKS))
                }
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "onRequestPermissionsResult Exception$e")
        }

    }

    /**
     * This method adds the particular drag drop event to seclib object
     * Creates event objects based on object type
     *
     * @param dragDropView
     * @param classNameToFormat
     */
    private fun addToSecLibForDragDropEvent(dragDropView: View, classNameToFormat: String = "NA") {
        // Both names start empty. If a lookup fails, the event is still sent with the names that
        // did resolve.
        var idNameDropView = ""
        var idNameDragView = ""
        // the drag view is only looked up once the drop view resolved
        try {
            idNameDropView = dragDropView.resources.getResourceEntryName(dragDropView.id)
            if (dragItemView != null)
                idNameDragView = dragItemView!!.resources.getResourceEntryName(dragItemView!!.id)
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "Error in dragItemView:$e")
        }

        try {
            // Without a remembered drag view nothing is sent, so a drop is recorded only after
            // onTouch has seen a view.
            if (dragItemView != null) {
                val fromClassName = if ("".equals(idNameDragView, ignoreCase = true))
                    dragItemView!!.javaClass.simpleName
                else
                    dragItemView!!.javaClass.simpleName + ":" + idNameDragView
                // For example, element ImageView:card with description Dropped on FrameLayout:bin.
                val evenDesc = DROPPEDON + dragDropView.javaClass.simpleName + ":" + idNameDropView
                sendEvent(createUIEvent(fromClassName, evenDesc, classNameToFormat, EventType.UI_CLICKS))
            }
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "Exception while adding object: " + e.message)
        }

    }

    private fun addToSeclib(preference: Preference, newValue: Any?, classNameToFormat: String) {
        try {
            // The element is the preference class, plus :key when a key is set, e.g.
            // CheckBoxPreference:wifi.
            var idName = preference.javaClass.simpleName
            if (preference.key != null) {
                idName = idName + ":" + preference.key
            }

            val evenDesc: String
            // CheckBoxPreference and SwitchPreference report the new boolean: title Wi-Fi with
            // true gives Checked on Wi-Fi. A null or non-Boolean value gives NA directly followed
            // by the title.
            if (preference is CheckBoxPreference || preference is SwitchPreference) {
                evenDesc = if (newValue is Boolean)
                    if (newValue)
                        CHECKEDON
                    else
                        UNCHECKED
                else
                    "NA"
            } else if (preference is ListPreference) {
                // The list's new value is printed as passed; it is not looked up as an index.
                evenDesc = CLICKEDON + "position " + newValue + " on "
            } else if (preference is RingtonePreference && newValue != null) {
                // The new value is parsed as a ringtone URI and its title is resolved through
                // RingtoneManager. A null value skips this branch entirely.
                val ringtone = RingtoneManager.getRingtone(preference.getContext(), Uri.parse(newValue.toString()))
                evenDesc = CLICKEDON + ringtone.getTitle(preference.getContext()) + " "
            } else {
                evenDesc = CLICKEDON
            }
            // Every branch's text is followed by the preference title, which is why the prefixes
            // end in a space or in "on".
            sendEvent(createUIEvent(idName, evenDesc + preference.title, classNameToFormat, EventType.UI_CLICKS))
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "Exception while adding preference object: " + e.message)
        }

    }

    private fun addToSeclib(view: View?, classNameToFormat: String) {
        var evenDesc = ""
        // The name lookup falls back in order: resource entry name, then the numeric id if one is
        // set, then the tag. A view with no id and tag row7 is labelled Class:row7.
        var idName = try {
            view!!.resources.getResourceEntryName(view.id)
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "Resource not available")
            if (view != null && view.id != View.NO_ID) view.id.toString() else ""
        }

        if (idName.isNullOrEmpty() && view != null && view.tag != null) {
            idName = view.tag.toString()
        }

        try {
            // An empty name leaves just the simple class name as the element.
            val className = if ("".equals(idName, ignoreCase = true)) view!!.javaClass.simpleName else view!!.javaClass.simpleName + ":" + idName

            // Views outside these types keep an empty description. A Spinner at index 2 gives
            // Selected item 3, and a SeekBar at 40 of 100 gives Selected value 40/100.
            if (view is Spinner) {
                evenDesc = SELECTED + "item " + (view.selectedItemPosition + 1)
            } else if (view is SeekBar) {
                evenDesc = SELECTED + "value " + view.progress + "/" + view.max
            } else if (view is RatingBar) {
                evenDesc = SELECTED + "rating " + view.rating + "/" + view.max
            } else if (view is MenuItem) {
                evenDesc = SELECTED + "Option Menu"
            }
            sendEvent(createUIEvent(className, evenDesc, classNameToFormat, EventType.UI_CLICKS))
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "Exception while addToSeclib " + e.message)
        }
    }

    /**
     * Keeps the text before the first dollar sign, so com.example.MainActivity$1 is reported as
     * com.example.MainActivity. Names without one return unchanged. StringTokenizer skips leading
     * delimiters, so $Foo would yield Foo.
     */
    private fun formattedClassName(classNameToFormat: String): String {
        var formattedClassName = classNameToFormat
        if (classNameToFormat.contains("$")) {
            val st = StringTokenizer(classNameToFormat, "$")
            if (st.hasMoreElements()) {
                formattedClassName = st.nextToken()
            }
        }
        return formattedClassName
    }

    private fun saveSecLibUiEvent(view: View, descriptionPrefix: String, className: String) {
        val idName = getIDName(view)
        val classWithIDName = getEventElement(view, idName)
        var evenDesc = "NA"
        // Branch order matters. RadioButton, CheckBox, ToggleButton and Switch are all Buttons,
        // and Button is a TextView, so the specific types must come first or they would be
        // described as plain clicks. The three layout branches keep NA.
        when (view) {
            is RadioButton -> {
                evenDesc =
                        if (view.isChecked) CHECKEDON + view.getText() else UNCHECKED + view.getText()
            }
            is CheckBox -> {
                evenDesc =
                        if (view.isChecked()) CHECKEDON + view.getText() else UNCHECKED + view.getText()
            }
            is ToggleButton -> {
                evenDesc = getEventDesc(view)
            }
            is Switch -> {
                evenDesc = getEventDesc(view)
            }
            is Button -> {
                evenDesc = CLICKEDON + view.getText()
            }
            is TextView -> {
                evenDesc = CLICKEDON + view.getText()
            }
            is RelativeLayout -> {
            }
            is LinearLayout -> {
            }
            is FrameLayout -> {
            }
            is TabView -> {
                // Material tab views report their tab's position one-based.
                evenDesc = SELECTED + "Tab " + view.tab?.let { it.position + 1 }
            }
            else -> {
                // Only views matched by no branch use descriptionPrefix, e.g. an ImageView yields
                // Clicked on ImageView.
                evenDesc = descriptionPrefix + view.javaClass.simpleName
            }
        }
        sendEvent(createUIEvent(classWithIDName, evenDesc, className, EventType.UI_CLICKS))
    }

    /**
     * This method fetches the context description for the component event captured.
     *
     * @param view
     * @return
     */
    private fun getEventDesc(view: View): String {
        // Callers pass only ToggleButton or Switch, both CompoundButtons, so the cast holds. A
        // checked button with text Wi-Fi gives Clicked on Wi-Fi: ON, and empty text gives just ON.
        val toggleButton = view as CompoundButton
        val stateONOFF = if (toggleButton.isChecked) COMPOUND_BUTTON_STATE_ON else COMPOUND_BUTTON_STATE_OFF
        return if (toggleButton.getText() == null || toggleButton.getText().toString().isEmpty())
            stateONOFF
        else
            CLICKEDON + toggleButton.getText() + ": " + stateONOFF
    }

    /**
     * This method fetches the context element for the component event captured.
     * Creates as javaClass.simpleName:idName
     *
     * @param view
     * @param idName
     * @return
     */
    private fun getEventElement(view: View, idName: String): String {
        return if ("".equals(idName, ignoreCase = true)) view.javaClass.simpleName else view.javaClass.simpleName + ":" + idName
    }

    /**
     * Uses the same fallback chain as the view overload of addToSeclib: entry name, numeric id,
     * then tag. Returns empty when none applies.
     */
    private fun getIDName(view: View): String {
        var idName = try {
            view.resources.getResourceEntryName(view.id)
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "Resource not available " + e.message)
            if (view.id != View.NO_ID) view.id.toString() else ""
        }

        if (idName.isNullOrEmpty() && view.tag != null) {
            idName = view.tag.toString()
        }
        return idName
    }

    // Logs an item moved from one position to another
    fun addToSecLibForMoveEvent(view: View, from: Int, to: Int, className: String = "NA") {
        // Unlike getIDName, this lookup does not fall back to the tag and logs nothing on failure.
        val idName = try {
            view.resources.getResourceEntryName(view.id)
        } catch (e: Exception) {
            if (view.id != View.NO_ID) view.id.toString() else ""
        }

        try {
            val eventElement = if ("".equals(idName, ignoreCase = true)) view.javaClass.simpleName else view.javaClass.simpleName + ":" + idName
            var evenDesc = "NA"
            // A from of -1 leaves the description NA. Otherwise from 2 to 5 gives Dragged from
            // position 2 - Dropped to position 5, with a leading space.
            if (from != -1)
                evenDesc = " Dragged from position $from - Dropped to position $to"

            sendEvent(createUIEvent(eventElement, evenDesc, className, EventType.UI_CLICKS))
        } catch (e: Exception) {
            logException(TAGMETRICASPECT, "Exception while adding object: " + e.message)
        }

    }

    /**
     * Maps the texts onto Event fields: element to elementDescription, description to
     * eventActivationContext and the formatted class to subpageName. Any omitted text defaults to
     * NA.
     */
    private fun createUIEvent(eventElement: String = "NA", eventDesc: String = "NA",
                              subPageName: String = "NA", eventType: EventType): Event {
        return Event(eventType = eventType, elementDescription = eventElement,
                eventActivationContext = eventDesc, subpageName = subPageName)
    }

    @Pointcut("call(* *.onClick(..))")
    fun onClickLambda(joinPoint: JoinPoint) {
        logVerbose("UIAspect", "onClickLambda")
    }

    /**
     * Most prefixes end with a space because labels are concatenated directly after them.
     * TAGMETRICASPECT is the tag passed to every logException call here.
     */
    companion object {
        const val TAGMETRICASPECT = "MetricAspect"
        const val CHECKEDON = "Checked on "
        const val UNCHECKED = "Unchecked on "
        const val POSITION = "position "
        const val CLICKEDON = "Clicked on "
        const val COMPOUND_BUTTON_STATE_ON = "ON"
        const val COMPOUND_BUTTON_STATE_OFF = "OFF"
        const val SELECTED = "Selected "
        const val DROPPEDON = "Dropped on "
    }

}
