/*
 * Permission named "Receiver" with no actions. Each instance equals and implies every other
 * ReceiverPermission and no other permission type, and the constant hash code stays consistent
 * with that equality.
 */
package jp.brisarex;

import java.security.Permission;

/**
 * <p>Title: ReceiverPermission</p>
 */
public class ReceiverPermission extends Permission{

    public ReceiverPermission() {
        super("Receiver");
    }

    public int hashCode(){
        return 0;
    }

    public boolean equals(Object obj){
        return obj instanceof ReceiverPermission;
    }

    public String getActions(){
        return null;
    }

    public boolean implies(Permission permission){
        return permission instanceof ReceiverPermission;
    }


}
