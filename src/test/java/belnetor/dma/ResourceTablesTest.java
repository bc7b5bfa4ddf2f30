/*
 * Checks that resources resolve in a bare Robolectric application. Two string ids written as
 * literals must name the expected entries and texts. A typed array must list two loadable
 * drawables in order. Each toolbar menu must inflate to exactly its item ids, in order. Every test
 * reads through the shared context and res fields.
 */
package belnetor.dma;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.ixvoza.superconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's resource tables: ids pinned to the R$ values, typed arrays and the toolbar menus. A plain
 * Application is enough to read resources and keeps the app's start-up out of these checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceTablesTest {
    /**
     * JUnit builds a new instance for each test, so each test reads the Robolectric application of
     * its own run.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void pinnedStringIdsReadAtTheirRTableValues() {
        // 2131887385 is written in core R$string; 2131886226 is one of the derived models R$string values.
        assertEquals("str_home_section_connected_and_online_title", res.getResourceEntryName(2131887385));
        // The greeting is passed as a format argument, so this holds only if the pinned entry
        // renders to that argument alone.
        assertEquals("Good morning!", res.getString(2131887385, res.getString(R.string.str_good_morning)));
        assertEquals("contacts_edit_company", res.getResourceEntryName(2131886226));
        // Texts are compared rather than ids, so the R constant and the literal id may differ as
        // long as they hold the same text.
        assertEquals(res.getString(R.string.contacts_edit_company), res.getString(2131886226));
    }

    @Test
    public void typedArrayGivesItsDrawables() {
        // Every entry must be a drawable reference: getResourceId returns the default 0 for a
        // non-reference, and getDrawable(0) then throws and fails the test.
        TypedArray icons = res.obtainTypedArray(R.array.wizard_choose_router_icons);
        int[] ids = new int[icons.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = icons.getResourceId(i, 0);
            assertNotNull(res.getDrawable(ids[i], context.getTheme()));
        }
        // The array is recycled only after the loop, because a TypedArray must not be read once
        // recycled.
        icons.recycle();
        // Exactly two entries in this order; an added or reordered icon fails here.
        assertArrayEquals(new int[]{R.drawable.vox_docsis31_router_selection, R.drawable.vox_easybox_805_router_selection}, ids);
    }

    @Test
    public void eachMenuInflatesWithItsItemIds() {
        // Item ids are compared in the order the inflated menu yields them, so the two-item menus
        // below must keep their order.
        assertMenu(R.menu.menu_button_save, R.id.toolbar_icon_save);
        assertMenu(R.menu.menu_button_save_disabled, R.id.toolbar_icon_save);
        assertMenu(R.menu.menu_close_icon, R.id.toolbar_icon_close);
        assertMenu(R.menu.menu_edit_icon, R.id.toolbar_icon_edit);
        assertMenu(R.menu.menu_fon_map, R.id.toolbar_icon_close);
        assertMenu(R.menu.menu_info_icon, R.id.toolbar_icon_info);
        assertMenu(R.menu.menu_save_str, R.id.toolbar_icon_save);
        assertMenu(R.menu.menu_settings, R.id.toolbar_icon_settings);
        assertMenu(R.menu.menu_settings_edit_icons, R.id.toolbar_icon_edit, R.id.toolbar_icon_settings);
        assertMenu(R.menu.menu_speed_test_icon, R.id.toolbar_icon_speed_test, R.id.toolbar_icon_settings);
        // The disabled save menu has the same item id as the enabled one, so only isEnabled tells
        // the two apart.
        assertFalse(inflate(R.menu.menu_button_save_disabled).getItem(0).isEnabled());
    }

    private Menu inflate(int menuId) {
        // The PopupMenu is never shown; it only supplies a Menu and an inflater, and a bare View
        // serves as its required anchor.
        PopupMenu popup = new PopupMenu(context, new View(context));
        popup.getMenuInflater().inflate(menuId, popup.getMenu());
        return popup.getMenu();
    }

    private void assertMenu(int menuId, int... itemIds) {
        Menu menu = inflate(menuId);
        int[] found = new int[menu.size()];
        for (int i = 0; i < found.length; i++) found[i] = menu.getItem(i).getItemId();
        // The menu's entry name is the failure message, so a mismatch names the menu that broke.
        assertArrayEquals(res.getResourceEntryName(menuId), itemIds, found);
    }
}
