/*
 * Menu entry record with icon, menu id and name as public fields and no constructor.
 */
package bean;

public class MenusBean {

    public int Icon;
    public int MenuId;
    public String MenuName;
}
