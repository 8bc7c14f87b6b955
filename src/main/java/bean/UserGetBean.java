/*
 * Holds a list of user ids and a list of user names, each created empty so neither is null until
 * reassigned.
 */
package bean;

import java.util.ArrayList;

public class UserGetBean {

    public ArrayList<Long> UserIds =new ArrayList<Long>();


    public ArrayList<String> UserNames =new ArrayList<String>();

}
