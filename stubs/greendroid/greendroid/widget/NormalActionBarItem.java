// Stand-in for GreenDroid's NormalActionBarItem (GreenDroid is not served by any registry): a plain icon-and-word item.
package greendroid.widget;

public class NormalActionBarItem extends ActionBarItem {
}
