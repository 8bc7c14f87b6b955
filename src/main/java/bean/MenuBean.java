/*
 * Menu entry holding an icon as an int and a name, both set only through the constructor.
 */
package bean;

public class MenuBean {
    public int icon;
    public String MenuName;


    public MenuBean(int icon, String MenuName) {
        this.icon=icon;
        this.MenuName=MenuName;
    }
}
