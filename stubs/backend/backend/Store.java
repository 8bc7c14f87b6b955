// In-memory state of the stand-in backend (seeded from seed.json) and the JSON shapes the app parses.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Store {

    static final class Client { int id; String name = ""; }

    static final class Org { int id; int clientId; String name = ""; }

    static final class User {
        long id, createdBy, lastSeen;
        int clientId, accessLevel = 5;
        List<Integer> orgs = new ArrayList<>();
        String departmentIds = "", roleName = "User", userType = "User", userName = "", password = "", name = "",
                address = "", mobile = "", image = "", gcmId = "", deviceId = "";
        boolean active = true, deleted, canCreateUser, canAssignTask = true;
    }

    static final class Dept {
        int id, clientId, orgId;
        long createdBy, createdDate, changedDate;
        String name = "", enterBy = "", changedBy = "";
        boolean deleted;
    }

    static final class Category {
        int id, clientId, orgId;
        long createdBy, createdDate, changedDate;
        String name = "", enterBy = "", changedBy = "";
        boolean deleted;
    }

    static final class Group {
        int id, clientId, orgId;
        long createdBy;
        String name = "", changedBy = "";
        boolean deleted;
        List<Long> members = new ArrayList<>();
    }

    static final class Task {
        long id, createdBy, createdDate, enterDate, changedDate, lastUpdate, startDate, dueDate, reDueDate, reminderTime;
        int clientId, orgId, categoryId, projectId, groupId;
        int dueInDays; // seed only: DueDate/ReDueDate = load time + this many days
        String name = "", details = "", attachment = "", priority = "", taskStatus = "", assignIds = "",
                enterBy = "", changedBy = "", finalStatus = "new", currentStatus = "new", progressStatus = "0", token;
        boolean active = true, deleted, personal;

        boolean common() { return "common".equals(progressStatus); }
    }

    static final class Assign {
        long recId, taskId, userId, assignDate, acceptDate, taskStatusDate, reDueDate;
        String acceptReason = "", taskReport = "", userTaskStatus = "", userStatus = "";
        boolean acceptStatus, active = true, deleted;
    }

    static final class Activity {
        long id, taskId, userId, date, reminder, enterDate, changedDate;
        String type = "Note", title = "", details = "", attachment = "", enterBy = "", changedBy = "";
        boolean deleted;
        int reviewFlag;
    }

    static final class Upload {
        final String type;
        final byte[] bytes;
        Upload(String type, byte[] bytes) { this.type = type; this.bytes = bytes; }
    }

    /** The layout of seed.json. */
    static final class Seed {
        List<Client> clients = new ArrayList<>();
        List<Org> organisations = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Dept> departments = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<Group> groups = new ArrayList<>();
        List<Task> tasks = new ArrayList<>();
        List<Assign> assignments = new ArrayList<>();
        List<Activity> activities = new ArrayList<>();
    }

    final Seed s;
    final Map<String, Upload> files = new ConcurrentHashMap<>();
    long nextUser, nextTask, nextRec, nextActivity;
    int nextDept, nextCategory, nextGroup, nextFile = 1;

    Store(Path seedFile) throws IOException {
        Seed seed = new Gson().fromJson(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8), Seed.class);
        if (seed == null) throw new IOException("empty seed file " + seedFile);
        s = seed;
        long now = System.currentTimeMillis();
        for (User u : s.users) u.lastSeen = u.lastSeen == 0 ? now : u.lastSeen;
        for (Dept d : s.departments) d.createdDate = d.changedDate = now;
        for (Category c : s.categories) c.createdDate = c.changedDate = now;
        for (Task t : s.tasks) {
            t.createdDate = t.enterDate = t.changedDate = t.lastUpdate = t.startDate = now;
            t.dueDate = t.reDueDate = now + t.dueInDays * 86_400_000L;
        }
        for (Assign a : s.assignments) {
            Task t = task(a.taskId);
            a.assignDate = a.taskStatusDate = now;
            a.reDueDate = t == null ? 0 : t.reDueDate;
            if (a.acceptStatus) a.acceptDate = now;
        }
        for (Activity a : s.activities) a.date = a.enterDate = a.changedDate = now;
        nextUser = 1 + s.users.stream().mapToLong(u -> u.id).max().orElse(0);
        nextTask = 1 + s.tasks.stream().mapToLong(t -> t.id).max().orElse(0);
        nextRec = 1 + s.assignments.stream().mapToLong(a -> a.recId).max().orElse(0);
        nextActivity = 1 + s.activities.stream().mapToLong(a -> a.id).max().orElse(0);
        nextDept = 1 + s.departments.stream().mapToInt(d -> d.id).max().orElse(0);
        nextCategory = 1 + s.categories.stream().mapToInt(c -> c.id).max().orElse(0);
        nextGroup = 1 + s.groups.stream().mapToInt(g -> g.id).max().orElse(0);
    }

    // ---------------------------------------------------------------- look-ups

    Client client(int id) { return s.clients.stream().filter(c -> c.id == id).findFirst().orElse(null); }
    Org org(int id) { return s.organisations.stream().filter(o -> o.id == id).findFirst().orElse(null); }
    User user(long id) { return s.users.stream().filter(u -> u.id == id).findFirst().orElse(null); }
    Dept dept(int id) { return s.departments.stream().filter(d -> d.id == id).findFirst().orElse(null); }
    Group group(int id) { return s.groups.stream().filter(g -> g.id == id).findFirst().orElse(null); }
    Task task(long id) { return s.tasks.stream().filter(t -> t.id == id).findFirst().orElse(null); }
    Assign assign(long recId) { return s.assignments.stream().filter(a -> a.recId == recId).findFirst().orElse(null); }
    Activity activity(long id) { return s.activities.stream().filter(a -> a.id == id).findFirst().orElse(null); }

    String nameOf(long userId) {
        User u = user(userId);
        return u == null ? "" : u.name;
    }

    static boolean inOrg(int objOrg, int org) { return org <= 0 || objOrg == org; }

    List<User> usersOf(int clientId, int orgId) {
        List<User> out = new ArrayList<>();
        for (User u : s.users) if (u.clientId == clientId && (orgId <= 0 || u.orgs.contains(orgId))) out.add(u);
        return out;
    }

    List<Assign> assignsOf(long taskId) {
        List<Assign> out = new ArrayList<>();
        for (Assign a : s.assignments) if (a.taskId == taskId) out.add(a);
        return out;
    }

    List<Assign> liveAssignsOf(long taskId) {
        List<Assign> out = assignsOf(taskId);
        out.removeIf(a -> a.deleted);
        return out;
    }

    Assign liveAssignOf(long taskId, long userId) {
        for (Assign a : liveAssignsOf(taskId)) if (a.userId == userId) return a;
        return null;
    }

    /** The assignment a task row is shown with: the oldest live one, else the newest of any. */
    Assign primary(Task t) {
        List<Assign> live = liveAssignsOf(t.id);
        if (!live.isEmpty()) return live.get(0);
        List<Assign> all = assignsOf(t.id);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** The viewer's own live assignment if there is one, else the primary one. */
    Assign rowFor(Task t, long viewer) {
        Assign own = liveAssignOf(t.id, viewer);
        return own != null ? own : primary(t);
    }

    boolean memberOfTaskGroup(Task t, long userId) {
        if (!t.common()) return false;
        try {
            Group g = group(Integer.parseInt(t.assignIds.trim()));
            return g != null && g.members.contains(userId);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Tasks of client/org the user created, is assigned to, or that belong to one of the user's groups. */
    List<Task> visibleTasks(int clientId, int orgId, long userId) {
        List<Task> out = new ArrayList<>();
        for (Task t : s.tasks) {
            if (t.clientId != clientId || !inOrg(t.orgId, orgId)) continue;
            if (t.createdBy == userId || liveAssignOf(t.id, userId) != null || memberOfTaskGroup(t, userId)) out.add(t);
        }
        return out;
    }

    List<Activity> activitiesOf(long taskId) {
        List<Activity> out = new ArrayList<>();
        for (Activity a : s.activities) if (a.taskId == taskId) out.add(a);
        out.sort(Comparator.comparingLong(a -> a.id));
        return out;
    }

    // ---------------------------------------------------------------- JSON shapes

    static String date(long millis) { return "/Date(" + millis + ")/"; }
    static String tf(boolean b) { return b ? "true" : "false"; }

    static int firstDept(String csv) {
        for (String p : csv == null ? new String[0] : csv.split(",")) {
            try {
                return Integer.parseInt(p.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }

    /** User U, as a superset of the keys of the app's three user parsers; orgCtx picks OrganizationId. */
    JsonObject userJson(User u, int orgCtx) {
        int org = u.orgs.contains(orgCtx) ? orgCtx : (u.orgs.isEmpty() ? 0 : u.orgs.get(0));
        JsonObject o = new JsonObject();
        o.addProperty("UserId", u.id);
        o.addProperty("CreatedBy", u.createdBy);
        o.addProperty("AccessLavel", u.accessLevel);
        o.addProperty("ClientId", u.clientId);
        o.addProperty("ClientIds", u.clientId);
        o.addProperty("OrganizationId", org);
        o.addProperty("OrganisationId", org);
        o.addProperty("OrgnisationIds", org);
        o.addProperty("DepartmentId", firstDept(u.departmentIds));
        o.addProperty("DepartmentIds", u.departmentIds);
        o.addProperty("RoleName", u.roleName);
        o.addProperty("UserType", u.userType);
        o.addProperty("UserName", u.userName);
        o.addProperty("Password", u.password);
        o.addProperty("Name", u.name);
        o.addProperty("Address", u.address);
        o.addProperty("MobileNo", u.mobile);
        o.addProperty("IsActive", tf(u.active));
        o.addProperty("DeleteStatus", tf(u.deleted));
        o.addProperty("CanCreateUser", tf(u.canCreateUser));
        o.addProperty("CanAssignTask", tf(u.canAssignTask));
        o.addProperty("Image", u.image);
        o.addProperty("LastSeen", date(u.lastSeen));
        return o;
    }

    /** All users of client/org (deleted ones flagged), plus any other user the given tasks refer to. */
    JsonArray userList(int clientId, int orgId, List<Task> tasks) {
        Set<User> users = new LinkedHashSet<>(usersOf(clientId, orgId));
        for (Task t : tasks) {
            for (Assign a : assignsOf(t.id)) if (user(a.userId) != null) users.add(user(a.userId));
            if (user(t.createdBy) != null) users.add(user(t.createdBy));
        }
        JsonArray arr = new JsonArray();
        for (User u : users) arr.add(userJson(u, orgId));
        return arr;
    }

    JsonObject deptJson(Dept d) {
        JsonObject o = new JsonObject();
        o.addProperty("DepartmentId", d.id);
        o.addProperty("ClientId", d.clientId);
        o.addProperty("OrganisationId", d.orgId);
        o.addProperty("DepartmentName", d.name);
        o.addProperty("CreatedBy", String.valueOf(d.createdBy));
        o.addProperty("CreatedDate", date(d.createdDate));
        o.addProperty("EnterBy", d.enterBy);
        o.addProperty("EnterDate", date(d.createdDate));
        o.addProperty("ChangedBy", d.changedBy);
        o.addProperty("ChangedDate", date(d.changedDate));
        o.addProperty("IsActive", "true");
        o.addProperty("DeleteStatus", tf(d.deleted));
        return o;
    }

    /** Live departments of client/org (the app does not check DeleteStatus). */
    JsonArray deptList(int clientId, int orgId) {
        JsonArray arr = new JsonArray();
        for (Dept d : s.departments) if (d.clientId == clientId && inOrg(d.orgId, orgId) && !d.deleted) arr.add(deptJson(d));
        return arr;
    }

    JsonObject categoryJson(Category c) {
        JsonObject o = new JsonObject();
        o.addProperty("CategoryId", c.id);
        o.addProperty("ClientId", c.clientId);
        o.addProperty("OrganisationId", c.orgId);
        o.addProperty("CategoryName", c.name);
        o.addProperty("CreatedBy", c.createdBy);
        o.addProperty("CreatedDate", date(c.createdDate));
        o.addProperty("EnterBy", c.enterBy);
        o.addProperty("EnterDate", date(c.createdDate));
        o.addProperty("ChangedBy", c.changedBy);
        o.addProperty("ChangedDate", date(c.changedDate));
        o.addProperty("DeleteStatus", tf(c.deleted));
        return o;
    }

    /** Live categories of client/org (the app keeps the list as is). */
    JsonArray categoryList(int clientId, int orgId) {
        JsonArray arr = new JsonArray();
        for (Category c : s.categories) if (c.clientId == clientId && inOrg(c.orgId, orgId) && !c.deleted) arr.add(categoryJson(c));
        return arr;
    }

    /** Group wrapper G. */
    JsonObject groupJson(Group g) {
        JsonObject grp = new JsonObject();
        grp.addProperty("GroupId", g.id);
        grp.addProperty("ClientId", g.clientId);
        grp.addProperty("OrganisationId", g.orgId);
        grp.addProperty("OrganizationId", g.orgId);
        grp.addProperty("GroupName", g.name);
        grp.addProperty("CreatedBy", g.createdBy);
        grp.addProperty("DeleteStatus", tf(g.deleted));
        grp.addProperty("ByName", nameOf(g.createdBy));
        grp.addProperty("ChangedBy", g.changedBy);
        JsonArray members = new JsonArray();
        for (long m : g.members) {
            JsonObject mo = new JsonObject();
            mo.addProperty("GroupId", g.id);
            mo.addProperty("UserId", m);
            members.add(mo);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.add("group", grp);
        o.add("members", members);
        return o;
    }

    /** All groups of client/org, deleted ones flagged. */
    JsonArray groupList(int clientId, int orgId) {
        JsonArray arr = new JsonArray();
        for (Group g : s.groups) if (g.clientId == clientId && inOrg(g.orgId, orgId)) arr.add(groupJson(g));
        return arr;
    }

    /** Assignment A. */
    JsonObject assignJson(Assign a) {
        Task t = task(a.taskId);
        JsonObject o = new JsonObject();
        o.addProperty("RecId", a.recId);
        o.addProperty("TaskId", a.taskId);
        o.addProperty("UserId", a.userId);
        o.addProperty("CreatedBy", t == null ? 0 : t.createdBy);
        o.addProperty("AssignDate", date(a.assignDate));
        o.addProperty("AcceptDate", date(a.acceptDate));
        o.addProperty("AcceptStatus", tf(a.acceptStatus));
        o.addProperty("AcceptReason", a.acceptReason);
        o.addProperty("TaskReport", a.taskReport);
        o.addProperty("UserTaskStatus", a.userTaskStatus);
        o.addProperty("TaskStatusDate", date(a.taskStatusDate));
        o.addProperty("IsActive", tf(a.active));
        o.addProperty("DeleteStatus", tf(a.deleted));
        o.addProperty("User_Status", a.userStatus);
        o.addProperty("ReDueDate", date(a.reDueDate));
        return o;
    }

    JsonArray assignList(List<Task> tasks) {
        JsonArray arr = new JsonArray();
        for (Task t : tasks) for (Assign a : assignsOf(t.id)) arr.add(assignJson(a));
        return arr;
    }

    /** Activity Act. */
    JsonObject activityJson(Activity a) {
        JsonObject o = new JsonObject();
        o.addProperty("ActivityId", a.id);
        o.addProperty("TaskId", a.taskId);
        o.addProperty("UserId", a.userId);
        o.addProperty("ActivityType", a.type);
        o.addProperty("Title", a.title);
        o.addProperty("ActivityDetails", a.details);
        o.addProperty("Attachment", a.attachment);
        o.addProperty("ActivityDate", date(a.date));
        o.addProperty("Reminder", date(a.reminder));
        o.addProperty("EnterBY", a.enterBy);
        o.addProperty("EnterDate", date(a.enterDate));
        o.addProperty("ChangedBy", a.changedBy);
        o.addProperty("ChangedDate", date(a.changedDate));
        o.addProperty("DeleteStatus", tf(a.deleted));
        o.addProperty("ReviewFlag", a.reviewFlag);
        o.addProperty("Name", nameOf(a.userId));
        return o;
    }

    /** Task row T: the task joined with one assignment (a may be null: then the creator stands in). */
    JsonObject taskRow(Task t, Assign a) {
        long assignee = a == null ? t.createdBy : a.userId;
        JsonObject o = new JsonObject();
        o.addProperty("TaskId", t.id);
        o.addProperty("CreatedBy", t.createdBy);
        o.addProperty("ClientId", t.clientId);
        o.addProperty("OrganisationId", t.orgId);
        o.addProperty("CategoryId", t.categoryId);
        o.addProperty("ProjectId", t.projectId);
        o.addProperty("TaskName", t.name);
        o.addProperty("TaskDetails", t.details);
        o.addProperty("Attachment", t.attachment);
        o.addProperty("Priority", t.priority);
        o.addProperty("IsActive", tf(t.active));
        o.addProperty("DeleteStatus", tf(t.deleted));
        o.addProperty("AssignIds", t.assignIds);
        o.addProperty("TaskStatus", t.taskStatus);
        o.addProperty("IsPersonal", tf(t.personal));
        o.addProperty("EnterBy", t.enterBy);
        o.addProperty("ChangedBy", t.changedBy);
        o.addProperty("CreatedDate", date(t.createdDate));
        o.addProperty("EnterDate", date(t.enterDate));
        o.addProperty("ChangedDate", date(t.changedDate));
        o.addProperty("LastUpdate", date(t.lastUpdate));
        o.addProperty("StartDate", date(t.startDate));
        o.addProperty("DueDate", date(t.dueDate));
        o.addProperty("ReDueDate", date(t.reDueDate));
        o.addProperty("ReminderTime", date(t.reminderTime));
        o.addProperty("FinalStatus", t.finalStatus);
        o.addProperty("CurrentStatus", t.currentStatus);
        o.addProperty("ProgressStatus", t.progressStatus);
        o.addProperty("UserId", assignee);
        o.addProperty("RecId", a == null ? 0 : a.recId);
        o.addProperty("AssignDate", date(a == null ? 0 : a.assignDate));
        o.addProperty("AcceptDate", date(a == null ? 0 : a.acceptDate));
        o.addProperty("AcceptStatus", tf(a != null && a.acceptStatus));
        o.addProperty("AcceptReason", a == null ? "" : a.acceptReason);
        o.addProperty("TaskReport", a == null ? "" : a.taskReport);
        o.addProperty("UserTaskStatus", a == null ? "" : a.userTaskStatus);
        o.addProperty("TaskStatusDate", date(a == null ? 0 : a.taskStatusDate));
        o.addProperty("TSDeleteStatus", tf(a != null && a.deleted));
        o.addProperty("Expr1", date(a == null ? 0 : a.reDueDate));
        o.addProperty("TSReDueDate", date(a == null ? 0 : a.reDueDate));
        o.addProperty("User_Status", a == null ? "" : a.userStatus);
        o.addProperty("AssignName", nameOf(assignee));
        o.addProperty("CreateName", nameOf(t.createdBy));
        return o;
    }

    /**
     * One task with one assignment under every envelope key the app uses:
     * W1 {task,taskActivities}, W2 {gt,uta,taList}, W3 {gt,at,activities}, W4 {task,assigned,user,activities},
     * W5 {task,assignedDetails,taskActivities}.
     */
    JsonObject wrap(Task t, Assign a) {
        JsonObject row = taskRow(t, a);
        JsonObject as = a == null ? new JsonObject() : assignJson(a);
        JsonArray acts = new JsonArray();
        for (Activity act : activitiesOf(t.id)) acts.add(activityJson(act));
        User assignee = user(a == null ? t.createdBy : a.userId);
        JsonObject w = new JsonObject();
        w.add("task", row);
        w.add("gt", row);
        w.add("assigned", as);
        w.add("assignedDetails", as);
        w.add("uta", as);
        w.add("at", as);
        if (assignee != null) w.add("user", userJson(assignee, t.orgId));
        w.add("activities", acts);
        w.add("taskActivities", acts);
        w.add("taList", acts);
        return w;
    }
}
