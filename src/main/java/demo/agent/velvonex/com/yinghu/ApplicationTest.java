/*
 * Android instrumentation test case that runs against the default Application class.
 */
package demo.agent.velvonex.com.yinghu;

import android.app.Application;
import android.test.ApplicationTestCase;

public class ApplicationTest extends ApplicationTestCase<Application> {
    public ApplicationTest() {
        super(Application.class);
    }
}
