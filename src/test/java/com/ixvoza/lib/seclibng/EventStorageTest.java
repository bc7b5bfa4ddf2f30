/*
 * Checks the encrypted event store and the crash store on a fresh in-memory Room EventDatabase per
 * test, closed after each. The first test builds DatabaseManagerImpl over the event and crash DAOs
 * with a SecurityUtil around a newly generated AES-256-GCM Tink AEAD. It saves two events with the
 * same timestamp, reads them back and deletes one. The second test drives CrashDao directly. Both
 * call suspend functions from Java through await.
 */
package com.ixvoza.lib.seclibng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.room.Room;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.KeyTemplates;
import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.aead.AeadConfig;
import com.ixvoza.lib.seclibng.database.CrashDao;
import com.ixvoza.lib.seclibng.database.CrashString;
import com.ixvoza.lib.seclibng.database.EventDatabase;
import com.ixvoza.lib.seclibng.managers.DatabaseManagerImpl;
import com.ixvoza.lib.seclibng.models.Event;
import com.ixvoza.lib.seclibng.utils.SecurityUtil;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The encrypted event store and the crash store, on an in-memory database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventStorageTest {

    private EventDatabase database;

    @Before
    public void setUp() {
        // In memory, so no rows carry over from one test to the next.
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), EventDatabase.class).build();
    }

    @After
    public void tearDown() {
        database.close();
    }

    @Test
    public void eventsOfTheSameMillisecondAreAllKeptAndDeletedOneByOne() throws Exception {
        // Registers the AEAD key types; this must come before the keyset is generated from the
        // AES256_GCM template.
        AeadConfig.register();
        Aead aead = KeysetHandle.generateNew(KeyTemplates.get("AES256_GCM")).getPrimitive(Aead.class);
        DatabaseManagerImpl manager = new DatabaseManagerImpl(database.eventDao(), database.crashDao(), new SecurityUtil(aead));

        // Both events are saved with time 1000; neither save may report failure.
        assertTrue(await((scope, c) -> manager.saveEvent(event("first", 1000), c)));
        assertTrue(await((scope, c) -> manager.saveEvent(event("second", 1000), c)));

        List<Event> stored = await((scope, c) -> manager.getEvents(10, c));
        assertEquals(2, stored.size());
        assertEquals("first", stored.get(0).getElementDescription());
        assertEquals(1000, stored.get(0).getTime());
        assertEquals("second", stored.get(1).getElementDescription());
        // The duplicate timestamp is moved on by one: first stays at 1000, second comes back as
        // 1001, so both rows are kept in that order.
        assertEquals(1001, stored.get(1).getTime());

        // Only the first event is passed for deletion; the second must survive.
        assertTrue(await((scope, c) -> manager.deleteEvents(stored.subList(0, 1), c)));
        List<Event> left = await((scope, c) -> manager.getEvents(10, c));
        assertEquals(1, left.size());
        assertEquals("second", left.get(0).getElementDescription());
    }

    @Test
    public void storedCrashesAreHandedOutOnceOldestFirst() throws Exception {
        CrashDao crashes = database.crashDao();
        // Two crashes are inserted in order, both with 0 as the second argument.
        await((scope, c) -> crashes.insertCrash(new CrashString("{\"n\":1}", 0), c));
        await((scope, c) -> crashes.insertCrash(new CrashString("{\"n\":2}", 0), c));

        // Each getCrash hands out the oldest remaining crash, n 1 then n 2, and does not return it
        // again.
        assertEquals("{\"n\":1}", await((scope, c) -> crashes.getCrash(c)));
        assertEquals("{\"n\":2}", await((scope, c) -> crashes.getCrash(c)));
        // With both crashes handed out, the store is empty and getCrash returns null.
        assertNull(await((scope, c) -> crashes.getCrash(c)));
    }

    private static Event event(String element, long time) {
        Event event = new Event();
        event.setElementDescription(element);
        event.setTime(time);
        return event;
    }

    /**
     * The lambda stands for a suspend block taking a scope and a continuation; runBlocking runs it
     * on this thread until it completes. The result is typed Object because a suspend call may
     * return the suspension marker instead of its value.
     */
    private static <T> T await(Function2<CoroutineScope, Continuation<? super T>, Object> block) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }
}
