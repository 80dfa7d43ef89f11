/*
 * A logging stub: log accepts a tag and a message and discards both.
 */
package selletor.bmicalculator.utils;

public class Logger
{
    public static void log(String tag, String message)
    {
    }
}
