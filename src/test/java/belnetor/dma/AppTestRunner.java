package belnetor.dma;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

import com.ixvoza.idtmlib.lib.network.Environment;
import com.ixvoza.lib.seclibng.network.RetrofitBuilder;

import standin.idtm.IdtmBackend;
import standin.seclib.SecLibBackend;

/**
 * Robolectric as Android starts the app: the content providers that the manifest declares (FirebaseApp's among them)
 * are created before the application's onCreate. The stand-ins that run as servers (the ID-login and telemetry backends)
 * are started once, on this machine, and the app's settings (system properties, which tests read too) point at them.
 */
public class AppTestRunner extends RobolectricTestRunner {

    private static IdtmBackend idtm;
    private static SecLibBackend telemetry;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        startStandIns();
    }

    private static synchronized void startStandIns() throws InitializationError {
        if (idtm != null) {
            return;
        }
        try {
            idtm = new IdtmBackend("user-1");
            idtm.start();
            System.setProperty(Environment.URL_PROPERTY, idtm.getUrl());
            telemetry = new SecLibBackend(0, null, SecLibBackend.DEFAULT_SETTINGS);
            telemetry.start();
            System.setProperty(RetrofitBuilder.HOMEDOC_URL_PROPERTY, telemetry.getUrl());
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
