/*
 * Offers a static init hook that takes the Application; its body is empty.
 */
package app.setup;

import android.app.Application;

public class AppInitializer {

    public static void init(Application application) {
    }

}
