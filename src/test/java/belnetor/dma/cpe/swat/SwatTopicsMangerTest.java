/*
 * Runs onboarding, the MQTT connection and topic publishing against the simulated agent, then
 * checks that a pause published as a station policy comes back from it and removes the station
 * from the reported hosts. Steps must come in this order: the auth flow, which must press the
 * button once; the MQTT connection with SwatTopicsManger as listener; marking the broker
 * connected; and then startPublishOnTopics. Answers arrive through the manager's subjects, which
 * the helpers read with a 5-second timeout.
 */
package belnetor.dma.cpe.swat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import belnetor.dma.cpe.sim.Sim;
import belnetor.dma.models.obj_.swat.SwatHost;
import belnetor.dma.models.obj_.swat.policy.SwatStationPolicy;

/**
 * Super Wi-Fi over MQTT against the stand-in agent: after onboarding, a pause the app publishes as a station policy is
 * what the agent reports back, and the paused station leaves the hosts the agent indicates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwatTopicsMangerTest {

    @Test
    public void publishedPauseIsReportedBack() throws Exception {
        Sim.reset();
        String mac = Sim.get().router.hosts.get(0).mac.toUpperCase();
        // Output parameters that the auth flow fills in.
        StringBuffer pkey = new StringBuffer(), token = new StringBuffer(), tokenVS = new StringBuffer();
        // A one-element array lets the lambda count calls; the flow must call it exactly once.
        int[] presses = {0};
        assertEquals(0, SwatBackendWrp.INSTANCE.JNI_Swat_perform_onboard_auth_flow(() -> presses[0]++, "192.168.2.255", pkey, token, tokenVS));
        assertEquals(1, presses[0]);
        assertEquals(0, SwatBackendWrp.INSTANCE.JNI_Swat_perform_mqtt_connection("/tmp/", SwatTopicsManger.INSTANCE));
        SwatTopicsManger.INSTANCE.setMqttBrokerConnected(true);
        SwatTopicsManger.INSTANCE.startPublishOnTopics();
        assertTrue(hosts().stream().anyMatch(h -> h.getMac().equalsIgnoreCase(mac)));

        SwatStationPolicy before = stationPolicy(null);
        assertFalse(before.isDevicePaused(mac));
        // A 1-hour pause is 3600 s; the later check accepts 3500 to 3600 s left, which allows up
        // to 100 s for the round trip.
        before.pauseNowDevice(true, mac, 1, TimeUnit.HOURS);
        // The returned delivery token is the only value the delivered-message filter accepts, so
        // an earlier delivery cannot end the wait.
        int delivery = SwatTopicsManger.INSTANCE.publishOnStationPolicyTopic(UUID.randomUUID().toString(), before);
        assertEquals(delivery, (int) SwatTopicsManger.INSTANCE.getSwatMqttMessageDeliveredBS()
                .filter(t -> t == delivery).timeout(5, TimeUnit.SECONDS).blockingFirst());

        // Passing the held policy filters it out, so only a policy emitted after this request is
        // returned.
        SwatStationPolicy after = stationPolicy(before);
        assertNotSame(before, after);
        assertTrue(after.isDevicePaused(mac));
        long left = after.getPauseTimeout(mac, TimeUnit.SECONDS);
        assertTrue("pause left: " + left, left > 3500 && left <= 3600);
        // The paused station must no longer be in the hosts the agent reports.
        assertFalse(hosts().stream().anyMatch(h -> h.getMac().equalsIgnoreCase(mac)));
        SwatBackendWrp.INSTANCE.JNI_Swat_close_mqtt_connection();
        SwatTopicsManger.INSTANCE.stopPublishOnTopics();
    }

    /** Asks the agent for its station policy and waits for the answer (a new one, not the policy held before). */
    private static SwatStationPolicy stationPolicy(SwatStationPolicy held) throws Exception {
        // A null policy is what gets published to request the current one.
        SwatTopicsManger.INSTANCE.publishOnStationPolicyTopic(UUID.randomUUID().toString(), null);
        return SwatTopicsManger.INSTANCE.getSwatStationPolicyBehaviourSubject()
                .filter(p -> p != held).timeout(5, TimeUnit.SECONDS).blockingFirst();
    }

    /**
     * Returns the first list the subject emits within 5 seconds; otherwise the timeout error fails
     * the test.
     */
    private static java.util.List<SwatHost> hosts() {
        return SwatTopicsManger.INSTANCE.getSwatHostsBehaviorSubject().timeout(5, TimeUnit.SECONDS).blockingFirst();
    }
}
