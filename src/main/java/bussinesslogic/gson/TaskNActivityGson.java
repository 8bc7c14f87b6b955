/*
 * Pairs one task with its list of activities.
 */
package bussinesslogic.gson;

import java.util.ArrayList;

public class TaskNActivityGson {
    public TaskMasterGson task;
    public ArrayList<TaskActivitiesGson> taskActivities;
}
