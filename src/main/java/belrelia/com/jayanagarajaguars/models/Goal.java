/*
 * A plain value whose two strings are set once in the constructor and read through getters.
 * Because it is Serializable and has only String fields, it can be put into an Intent as is.
 */
package belrelia.com.jayanagarajaguars.models;

import java.io.Serializable;

/**
 * One goal a runner can pick when registering for a program. Serializable so the list of goals can
 * travel from Program_detiles to the registration screens as an Intent extra.
 */
public class Goal implements Serializable {
    private String goalName;
    private String goalDescription;

    public Goal(String goalName, String goalDescription) {
        this.goalName = goalName;
        this.goalDescription = goalDescription;
    }

    public String getGoalName() {
        return goalName;
    }

    public String getGoalDescription() {
        return goalDescription;
    }
}
