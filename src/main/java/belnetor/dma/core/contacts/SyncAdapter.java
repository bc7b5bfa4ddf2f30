/*
 * Bridges sync runs started by the platform to ContactsManager.getAllContacts, using the resolver
 * taken from the construction context.
 */
package belnetor.dma.core.contacts;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

/*
 * Sync adapter for the declared sync service; a sync reloads all the contacts.
 */

public class SyncAdapter extends AbstractThreadedSyncAdapter {
    private ContentResolver mContentResolver;

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        mContentResolver = context.getContentResolver();
    }

    /**
     * The account, extras, authority, provider and syncResult are unused, so no sync statistics or
     * errors are reported back to the framework.
     */
    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {
        ContactsManager.getInstance().getAllContacts(mContentResolver);
    }
}
