/*
 * Checks once, at class load, whether Context declares getExternalFilesDir(String), and reports
 * the answer through isAvailable.
 */
package com.cyvotia.app384036.cache2;

public final class ExternalFilesSupport
{
    /**
     * Defaults to false; it is set only when the reflective lookup succeeds.
     */
    private static boolean available;

    static
    {
        try
        {
            Class.forName("android.content.Context").getDeclaredMethod("getExternalFilesDir", new Class[] {String.class});
            available = true;
        }
        catch(ClassNotFoundException e)
        {
            // Rethrowing from the static block makes class initialization fail rather than report
            // false.
            throw new RuntimeException(e);
        }
        catch(NoSuchMethodException e)
        {
            // getExternalFilesDir is missing on this platform: stays unavailable
        }
    }

    public static boolean isAvailable()
    {
        return available;
    }
}
