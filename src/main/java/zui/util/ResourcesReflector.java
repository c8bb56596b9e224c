/*
 * Reads a float resource by reflectively calling getFloat(int) on a Resources object set through
 * setRealObject. Every instance writes to and reads from one static shared instance, and a
 * NullPointerException during the call gives 0.
 */
package zui.util;

public class ResourcesReflector extends ReflectedClassWrapper {

    private static ResourcesReflector instance = new ResourcesReflector();

    public ResourcesReflector() {
        super("android.content.res.Resources");
    }

    @Override
    public void setRealObject(Object mRealObject) {
        instance.mRealObject = mRealObject;
    }

    public float getFloat(int id) {
        float result = 0f;

        try {
            result = instance.invokeInstanceMethod("getFloat", new Class<?>[]{int.class}, float.class, id);

        } catch (NullPointerException e) {
            e.printStackTrace();

        }

        return result;
    }

}
