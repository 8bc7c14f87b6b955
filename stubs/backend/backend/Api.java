// The endpoints of the stand-in backend: one method per app call, each computed from the Store.
package backend;

import backend.Backend.Req;
import backend.Store.Activity;
import backend.Store.Assign;
import backend.Store.Category;
import backend.Store.Dept;
import backend.Store.Group;
import backend.Store.Task;
import backend.Store.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Api {
    private static final String[] CLIENT = {"ClientId"};
    private static final String[] ORG = {"OrganisationId", "OrgnisationId", "OrganizationId"};
    private static final String[] USER = {"UserId"};
    private static final List<String> FINAL = Arrays.asList("new", "open", "complete", "close", "reject", "changeduedate");
    static final String FILE_URL = "http://services.example/task/files/";

    final Store store;

    Api(Store store) {
        this.store = store;
    }

    /** Routes on the method name (any service, any case); returns a JsonElement or a raw String body. */
    Object handle(Req r) {
        synchronized (store) {
            switch (r.method.toLowerCase(Locale.ROOT)) {
                case "getclientdata": return clientData(r);
                case "getlogindata": return login(r);
                case "createdepartment": return createDept(r);
                case "updatedepartment": return updateDept(r);
                case "getuserlist": return store.userList(r.intg(0, CLIENT), r.intg(0, ORG), new ArrayList<>());
                case "getusergrouplist": return store.groupList(r.intg(0, CLIENT), r.intg(0, ORG));
                case "createnewuser":
                case "createnewuserwithdepartment": return createUser(r);
                case "updateuser": return updateUser(r);
                case "newgroup": return newGroup(r);
                case "updategroup": return updateGroup(r);
                case "uploadfile": return upload(r);
                case "updatelastseen": return lastSeen(r);
                case "syncatonce": return sync(r);
                case "gettasklist": return taskList(r);
                case "gettaskassigneddetaillist": return assignedList(r);
                case "getotherstask": return othersTask(r);
                case "gettaskdetail": return taskDetail(r);
                case "gettaskcategory": return store.categoryList(r.intg(0, CLIENT), r.intg(0, ORG));
                case "createtaskcategory": return createCategory(r);
                case "createtask": return createTask(r);
                case "creategrouptaskincommon": return createGroupTask(r);
                case "updatetaskwithmultithread":
                case "updatetask": return updateTask(r);
                case "changegroup": return changeGroup(r);
                case "updatetaskassign": return updateAssign(r);
                case "inserttaskactitivty":
                case "inserttaskactivity": return insertActivity(r, null);
                case "updatetaskactitivty":
                case "updatetaskactivity": return updateActivity(r);
                case "markascomplete": return insertActivity(r, "Complete");
                case "adminreviewresult": return review(r);
                case "sendmsgagain": return sendAgain(r);
                case "savefcmnotificationbydeviceidandfcmid": return saveFcm(r);
                default: return status(0, "unknown method " + r.method);
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    private static long now() {
        return System.currentTimeMillis();
    }

    private static JsonObject status(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        if (message != null) o.addProperty("message", message);
        return o;
    }

    private static String lower(String s) {
        return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Ids from an array (nested arrays flattened), objects ({"UserId":..}), numbers or comma-separated text. */
    private static List<Long> ids(JsonElement e) {
        List<Long> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.addAll(ids(x));
        } else if (e.isJsonObject()) {
            for (String k : e.getAsJsonObject().keySet()) if (k.equalsIgnoreCase("UserId")) out.addAll(ids(e.getAsJsonObject().get(k)));
        } else {
            for (String p : e.getAsString().split(",")) {
                try {
                    out.add(Long.parseLong(p.trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return out;
    }

    /** Attachments are kept without a scheme: the app downloads "http://" + Attachment. */
    private static String noScheme(String s) {
        return s == null ? null : s.replaceFirst("(?i)^https?://", "");
    }

    private static String typeOf(String s) {
        String t = lower(s);
        return t.equals("complete") ? "Complete" : t.equals("complete-rejected") ? "Complete-Rejected" : "Note";
    }

    private int orgOf(User u, int requested) {
        return u.orgs.contains(requested) || u.orgs.isEmpty() ? requested : u.orgs.get(0);
    }

    // ---------------------------------------------------------------- login, client

    private Object clientData(Req r) {
        Store.Client c = store.client(r.intg(0, CLIENT));
        if (c == null) return JsonNull.INSTANCE;
        JsonObject o = new JsonObject();
        o.addProperty("ClientId", c.id);
        o.addProperty("ClientName", c.name);
        return o;
    }

    private Object login(Req r) {
        int clientId = r.intg(0, CLIENT);
        String name = r.str("UserName"), password = r.str("Password");
        User found = null;
        for (User u : store.s.users) {
            if (u.clientId == clientId && !u.deleted && u.active && name != null && u.userName.equalsIgnoreCase(name.trim())
                    && u.password.equals(password)) found = u;
        }
        JsonObject o = new JsonObject();
        JsonArray orgs = new JsonArray();
        if (found == null) {
            JsonObject none = new JsonObject();
            none.addProperty("UserId", 0);
            o.add("user", none);
            o.add("organisations", orgs);
            return o;
        }
        if (!blank(r.str("regid"))) found.gcmId = r.str("regid");
        if (!blank(r.str("DeviceId"))) found.deviceId = r.str("DeviceId");
        found.lastSeen = now();
        JsonObject user = store.userJson(found, 0);
        user.addProperty("GCMID", found.gcmId);
        user.addProperty("DeviceId", found.deviceId);
        for (int id : found.orgs) {
            Store.Org org = store.org(id);
            JsonObject oo = new JsonObject();
            oo.addProperty("OrganisationId", id);
            oo.addProperty("OrganisationName", org == null ? "" : org.name);
            oo.addProperty("ClientId", found.clientId);
            orgs.add(oo);
        }
        o.add("user", user);
        o.add("organisations", orgs);
        return o;
    }

    private Object saveFcm(Req r) {
        User u = store.user(r.lng(0, USER));
        if (u == null) return "0";
        if (!blank(r.str("GCMID", "GCMId", "FcmId"))) u.gcmId = r.str("GCMID", "GCMId", "FcmId");
        if (!blank(r.str("DeviceID"))) u.deviceId = r.str("DeviceID");
        return "-1";
    }

    private Object lastSeen(Req r) {
        User u = store.user(r.lng(0, USER));
        if (u == null) return status(0, "unknown user");
        u.lastSeen = now();
        JsonObject o = status(1, null);
        o.addProperty("LastSeen", Store.date(u.lastSeen));
        return o;
    }

    // ---------------------------------------------------------------- departments, categories

    private Object createDept(Req r) {
        String name = r.str("DepartmentName");
        if (blank(name)) return status(0, "DepartmentName required");
        Dept d = new Dept();
        d.id = store.nextDept++;
        d.clientId = r.intg(0, CLIENT);
        d.orgId = r.intg(0, ORG);
        d.name = name.trim();
        d.createdBy = r.lng(0, "UserId", "CreatedBy");
        d.enterBy = store.nameOf(d.createdBy);
        d.createdDate = d.changedDate = now();
        store.s.departments.add(d);
        JsonObject o = status(1, null);
        o.addProperty("DepartmentId", d.id);
        o.add("departmentList", store.deptList(d.clientId, d.orgId));
        return o;
    }

    private Object updateDept(Req r) {
        Dept d = store.dept(r.intg(0, "DepartmentId"));
        if (d == null) return status(0, "unknown department");
        if (!blank(r.str("DepartmentName"))) d.name = r.str("DepartmentName").trim();
        d.deleted = r.bool(d.deleted, "DeleteStatus");
        d.changedBy = r.str("ChangedBy") != null ? r.str("ChangedBy") : store.nameOf(r.lng(0, USER));
        d.changedDate = now();
        JsonObject o = status(1, null);
        o.add("departmentList", store.deptList(d.clientId, d.orgId));
        return o;
    }

    private Object createCategory(Req r) {
        int clientId = r.intg(0, CLIENT), orgId = r.intg(0, ORG);
        String name = r.str("CategoryName");
        if (blank(name)) return status(0, "CategoryName required");
        boolean exists = store.s.categories.stream().anyMatch(c -> c.clientId == clientId && c.orgId == orgId && !c.deleted
                && c.name.equalsIgnoreCase(name.trim()));
        if (!exists) {
            Category c = new Category();
            c.id = store.nextCategory++;
            c.clientId = clientId;
            c.orgId = orgId;
            c.name = name.trim();
            c.createdBy = r.lng(0, "CreatedBy", "UserId");
            c.enterBy = r.str("EnterBy") != null ? r.str("EnterBy") : store.nameOf(c.createdBy);
            c.createdDate = c.changedDate = now();
            c.deleted = r.bool(false, "DeleteStatus");
            store.s.categories.add(c);
        }
        return store.categoryList(clientId, orgId);
    }

    // ---------------------------------------------------------------- users, groups, files

    private boolean nameTaken(int clientId, String userName, long exceptId) {
        return store.s.users.stream().anyMatch(u -> u.clientId == clientId && !u.deleted && u.id != exceptId
                && u.userName.equalsIgnoreCase(userName.trim()));
    }

    /** Applies the user fields present in the request; absent ones keep their value. */
    private void applyUser(User u, Req r) {
        if (!blank(r.str("UserName"))) u.userName = r.str("UserName").trim();
        if (!blank(r.str("Password"))) u.password = r.str("Password");
        if (r.str("Name") != null) u.name = r.str("Name");
        if (r.str("MobileNol", "MobileNo") != null) u.mobile = r.str("MobileNol", "MobileNo");
        if (r.str("Address") != null) u.address = r.str("Address");
        if (r.lng(0, "AccessLavel") > 0) u.accessLevel = r.intg(0, "AccessLavel");
        if (!blank(r.str("RoleName"))) u.roleName = r.str("RoleName");
        u.canCreateUser = r.bool(u.canCreateUser, "CanCreateUser");
        u.canAssignTask = r.bool(u.canAssignTask, "CanAssignTask");
        u.deleted = r.bool(u.deleted, "DeleteStatus");
        String image = r.str("Image");
        if (image != null && (image.isEmpty() || lower(image).startsWith("http"))) u.image = image;
        String deps = r.str("DepartmentIds");
        int dep = r.intg(0, "DepartmentId");
        if (!blank(deps)) u.departmentIds = deps.trim();
        else if (dep > 0 && blank(u.departmentIds)) u.departmentIds = String.valueOf(dep);
    }

    private Object createUser(Req r) {
        int clientId = r.intg(0, CLIENT), orgId = r.intg(0, ORG);
        if (blank(r.str("UserName")) || blank(r.str("Password"))) return status(0, "UserName and Password required");
        if (nameTaken(clientId, r.str("UserName"), -1)) return status(0, "UserName already exists");
        User u = new User();
        u.id = store.nextUser++;
        u.clientId = clientId;
        if (orgId > 0) u.orgs.add(orgId);
        u.createdBy = r.lng(0, "CreatedBy");
        u.canAssignTask = false;
        u.lastSeen = 0;
        applyUser(u, r);
        store.s.users.add(u);
        JsonObject o = status(1, null);
        o.addProperty("UserId", u.id);
        o.add("UserList", store.userList(clientId, orgId, new ArrayList<>()));
        return o;
    }

    private Object updateUser(Req r) {
        User u = store.user(r.lng(0, USER));
        if (u == null) return status(0, "unknown user");
        if (!blank(r.str("UserName")) && nameTaken(u.clientId, r.str("UserName"), u.id)) return status(0, "UserName already exists");
        applyUser(u, r);
        JsonObject o = status(1, null);
        o.addProperty("UserId", u.id);
        o.add("UserList", store.userList(u.clientId, orgOf(u, r.intg(0, ORG)), new ArrayList<>()));
        return o;
    }

    private List<Long> members(Req r) {
        List<Long> out = new ArrayList<>();
        for (long id : ids(r.get("groupMember", "members"))) if (store.user(id) != null && !out.contains(id)) out.add(id);
        return out;
    }

    private Object newGroup(Req r) {
        if (blank(r.str("GroupName"))) return status(0, "GroupName required");
        Group g = new Group();
        g.id = store.nextGroup++;
        g.clientId = r.intg(0, CLIENT);
        g.orgId = r.intg(0, ORG);
        g.name = r.str("GroupName").trim();
        g.createdBy = r.lng(0, "CreatedBy", "UserId");
        g.deleted = r.bool(false, "DeleteStatus");
        g.members = members(r);
        store.s.groups.add(g);
        return store.groupJson(g);
    }

    private Object updateGroup(Req r) {
        Group g = store.group(r.intg(0, "GroupId"));
        if (g == null) return status(0, "unknown group");
        // a group is renamed only to a name: refused without one, as for NewGroup
        if (blank(r.str("GroupName"))) return status(0, "GroupName required");
        g.name = r.str("GroupName").trim();
        g.deleted = r.bool(g.deleted, "DeleteStatus");
        if (r.str("ChagedBy", "ChangedBy") != null) g.changedBy = r.str("ChagedBy", "ChangedBy");
        if (r.get("groupMember", "members") != null) {
            g.members = members(r);
            for (Task t : store.s.tasks) {
                if (t.common() && !t.deleted && t.assignIds.equals(String.valueOf(g.id))) matchAssignments(t, g);
            }
        }
        return store.groupJson(g);
    }

    private static final Pattern FILENAME = Pattern.compile("(?i)filename\\*?=\"?([^\";\\r\\n]*)\"?");

    private Object upload(Req r) {
        byte[] bytes = r.raw;
        String name = null, type = null;
        Matcher bm = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(r.contentType);
        if (r.contentType.toLowerCase(Locale.ROOT).startsWith("multipart/") && bm.find()) {
            byte[][] part = firstPart(r.raw, ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1));
            if (part != null) {
                String head = new String(part[0], StandardCharsets.ISO_8859_1);
                Matcher fm = FILENAME.matcher(head);
                if (fm.find()) name = fm.group(1);
                Matcher tm = Pattern.compile("(?im)^content-type:\\s*([^\\r\\n]+)").matcher(head);
                if (tm.find()) type = tm.group(1).trim();
                bytes = part[1];
            }
        }
        if (bytes.length == 0) return status(0, "empty upload");
        String sniffed = sniff(bytes);
        if (blank(name)) name = "upload" + (sniffed.equals("image/png") ? ".png" : sniffed.equals("image/jpeg") ? ".jpg" : ".bin");
        name = (store.nextFile++) + "_" + name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1)
                .replaceAll("[^A-Za-z0-9._-]", "_");
        if (blank(type) || type.startsWith("application/octet-stream")) type = sniffed;
        store.files.put(name, new Store.Upload(type, bytes));
        JsonObject o = new JsonObject();
        o.addProperty("path", FILE_URL + name);
        return o;
    }

    /** The first part with a filename (else the first part) of a multipart body: {headers, content}. */
    private static byte[][] firstPart(byte[] body, byte[] delim) {
        byte[][] first = null;
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            int end = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
            byte[] head = Arrays.copyOfRange(body, start, headEnd);
            byte[][] part = {head, Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end))};
            if (FILENAME.matcher(new String(head, StandardCharsets.ISO_8859_1)).find()) return part;
            if (first == null) first = part;
            at = next;
        }
        return first;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String sniff(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 4 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        if (b.length > 4 && b[0] == '%' && b[1] == 'P' && b[2] == 'D' && b[3] == 'F') return "application/pdf";
        return "application/octet-stream";
    }

    // ---------------------------------------------------------------- task lists

    private Object sync(Req r) {
        int clientId = r.intg(0, CLIENT), orgId = r.intg(0, ORG);
        long userId = r.lng(0, USER);
        List<Task> tasks = store.visibleTasks(clientId, orgId, userId);
        JsonObject o = new JsonObject();
        o.add("tsk", rows(tasks, userId));
        o.add("assign", store.assignList(tasks));
        o.add("catList", store.categoryList(clientId, orgId));
        o.add("userList", store.userList(clientId, orgId, tasks));
        o.add("groupList", store.groupList(clientId, orgId));
        o.add("depList", store.deptList(clientId, orgId));
        return o;
    }

    private JsonArray rows(List<Task> tasks, long viewer) {
        JsonArray arr = new JsonArray();
        for (Task t : tasks) arr.add(store.wrap(t, store.rowFor(t, viewer)));
        return arr;
    }

    private Object taskList(Req r) {
        long userId = r.lng(0, USER);
        return rows(store.visibleTasks(r.intg(0, CLIENT), r.intg(0, ORG), userId), userId);
    }

    private Object assignedList(Req r) {
        return store.assignList(store.visibleTasks(r.intg(0, CLIENT), r.intg(0, ORG), r.lng(0, USER)));
    }

    /** Status filter: comma-separated, any case; Select/All/empty mean any; Completed/Rejected read as complete/reject. */
    private static Set<String> statuses(String param) {
        Set<String> out = new HashSet<>();
        for (String p : lower(param).split(",")) {
            String s = p.trim().replace("completed", "complete").replace("rejected", "reject");
            if (!s.isEmpty() && !s.equals("select") && !s.equals("all") && !s.equals("null") && !s.equals("any")) out.add(s);
        }
        return out;
    }

    private Object othersTask(Req r) {
        long userId = r.lng(0, USER), from = r.lng(0, "FromDate"), to = r.lng(0, "ToDate");
        if (to > 0) to = LocalDate.ofInstant(Instant.ofEpochMilli(to), ZoneId.systemDefault()).plusDays(1)
                .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() - 1;
        Set<String> fin = statuses(r.str("FinalStatus")), cur = statuses(r.str("CurrentStatus"));
        JsonArray arr = new JsonArray();
        for (Task t : store.s.tasks) {
            if (t.deleted || (store.liveAssignOf(t.id, userId) == null && !store.memberOfTaskGroup(t, userId))) continue;
            long due = t.reDueDate > 0 ? t.reDueDate : t.dueDate;
            if ((from > 0 && due < from) || (to > 0 && due > to)) continue;
            if ((!fin.isEmpty() && !fin.contains(t.finalStatus)) || (!cur.isEmpty() && !cur.contains(t.currentStatus))) continue;
            arr.add(store.wrap(t, store.rowFor(t, userId)));
        }
        return arr;
    }

    private Object taskDetail(Req r) {
        Task t = store.task(r.lng(0, "TaskId"));
        return t == null ? JsonNull.INSTANCE : store.wrap(t, store.primary(t));
    }

    // ---------------------------------------------------------------- task writes

    /** Applies the task fields present in the request; absent ones keep their value. */
    private void applyTask(Task t, Req r) {
        if (r.get("CategoryId") != null) t.categoryId = r.intg(t.categoryId, "CategoryId");
        if (r.str("TaskName") != null) t.name = r.str("TaskName");
        if (r.str("TaskDetails") != null) t.details = r.str("TaskDetails");
        if (r.str("Attachment") != null) t.attachment = noScheme(r.str("Attachment"));
        if (r.str("Priority") != null) t.priority = r.str("Priority");
        if (r.str("TaskStatus") != null) t.taskStatus = r.str("TaskStatus");
        if (r.str("EnterBy") != null) t.enterBy = r.str("EnterBy");
        if (r.str("ChangedBy") != null) t.changedBy = r.str("ChangedBy");
        t.startDate = r.lng(t.startDate, "StartDate");
        t.dueDate = r.lng(t.dueDate, "DueDate");
        t.reDueDate = r.lng(t.reDueDate, "ReDueDate");
        t.reminderTime = r.lng(t.reminderTime, "ReminderTime");
        t.personal = r.bool(t.personal, "IsPersonal");
        t.deleted = r.bool(t.deleted, "DeleteStatus");
        if (t.reDueDate <= 0) t.reDueDate = t.dueDate;
    }

    private Assign newAssign(Task t, long userId) {
        Assign a = new Assign();
        a.recId = store.nextRec++;
        a.taskId = t.id;
        a.userId = userId;
        a.assignDate = a.taskStatusDate = now();
        a.reDueDate = t.reDueDate;
        store.s.assignments.add(a);
        return a;
    }

    private void accept(Task t, Assign a) {
        a.acceptStatus = true;
        a.userStatus = "accept";
        a.acceptDate = a.taskStatusDate = now();
        if (Arrays.asList("new", "reject", "changeduedate").contains(t.finalStatus)) {
            t.finalStatus = "open";
            t.currentStatus = "accept";
        }
    }

    private Task newTask(Req r, long createdBy) {
        Task t = new Task();
        t.id = store.nextTask++;
        User creator = store.user(createdBy);
        t.clientId = r.intg(0, CLIENT);
        t.orgId = r.intg(0, ORG);
        if (t.clientId <= 0) t.clientId = creator.clientId;
        if (t.orgId <= 0 && !creator.orgs.isEmpty()) t.orgId = creator.orgs.get(0);
        t.createdBy = createdBy;
        t.enterBy = store.nameOf(createdBy);
        t.createdDate = t.enterDate = t.changedDate = t.lastUpdate = now();
        applyTask(t, r);
        t.token = blank(r.str("Token")) ? null : r.str("Token");
        store.s.tasks.add(t);
        return t;
    }

    private Task byToken(Req r) {
        String token = r.str("Token");
        if (blank(token)) return null;
        return store.s.tasks.stream().filter(t -> token.equals(t.token)).findFirst().orElse(null);
    }

    private Object createTask(Req r) {
        long createdBy = r.lng(0, "CreatedBy", "UserId");
        Task dup = byToken(r);
        if (dup != null) return store.wrap(dup, store.rowFor(dup, createdBy));
        if (store.user(createdBy) == null) return JsonNull.INSTANCE;
        List<Long> assignees = new ArrayList<>();
        for (long id : ids(r.get("assignUser"))) if (store.user(id) != null && !assignees.contains(id)) assignees.add(id);
        if (assignees.isEmpty()) assignees.add(createdBy);
        Task t = newTask(r, createdBy);
        t.assignIds = String.valueOf(assignees.get(0));
        Assign first = null;
        for (long id : assignees) {
            Assign a = newAssign(t, id);
            if (first == null) first = a;
            if (id == createdBy && assignees.size() == 1) accept(t, a);
        }
        return store.wrap(t, first);
    }

    private Object createGroupTask(Req r) {
        long createdBy = r.lng(0, "CreatedBy", "UserId");
        Task t = byToken(r);
        if (t == null) {
            Group g = store.group(r.intg(0, "GroupId", "AssignIds"));
            if (g == null || g.deleted || g.members.isEmpty() || store.user(createdBy) == null) return new JsonArray();
            t = newTask(r, createdBy);
            t.progressStatus = "common";
            t.assignIds = String.valueOf(g.id);
            t.groupId = g.id;
            for (long m : g.members) newAssign(t, m);
        }
        JsonArray arr = new JsonArray();
        JsonObject own = null;
        for (Assign a : store.liveAssignsOf(t.id)) {
            if (a.userId == createdBy) own = store.wrap(t, a);
            else arr.add(store.wrap(t, a));
        }
        if (own != null) arr.add(own); // the creator's own row last: the app keeps the last row per TaskId
        return arr;
    }

    /** Makes a common task's live assignments match the group: one per member. */
    private void matchAssignments(Task t, Group g) {
        for (Assign a : store.liveAssignsOf(t.id)) {
            if (!g.members.contains(a.userId)) {
                a.deleted = true;
                a.taskStatusDate = now();
            }
        }
        for (long m : g.members) if (store.liveAssignOf(t.id, m) == null) newAssign(t, m);
    }

    /** Moves a task to a group (E25, or an edit naming another group): fresh assignments, one per member; new again unless complete/closed. */
    private void regroup(Task t, Group g) {
        if (t.common() && t.assignIds.equals(String.valueOf(g.id))) return;
        t.progressStatus = "common";
        t.assignIds = String.valueOf(g.id);
        t.groupId = g.id;
        if (!t.finalStatus.equals("complete") && !t.finalStatus.equals("close")) t.finalStatus = t.currentStatus = "new";
        for (Assign a : store.liveAssignsOf(t.id)) {
            a.deleted = true;
            a.taskStatusDate = now();
        }
        matchAssignments(t, g);
    }

    private Object updateTask(Req r) {
        Task t = store.task(r.lng(0, "TaskId"));
        if (t == null) return JsonNull.INSTANCE;
        applyTask(t, r);
        String fin = lower(r.str("FinalStatus"));
        if (FINAL.contains(fin)) t.finalStatus = fin;
        List<Long> wanted = ids(r.get("assignUser"));
        if (t.common() || "common".equalsIgnoreCase(lower(r.str("ProgressStatus")))) {
            int gid = !wanted.isEmpty() ? wanted.get(0).intValue() : r.intg(0, "AssignIds");
            Group g = store.group(gid);
            if (g != null && !g.deleted && !g.members.isEmpty()) regroup(t, g);
        } else if (!wanted.isEmpty() && store.user(wanted.get(0)) != null) {
            long to = wanted.get(0);
            Assign cur = store.primary(t);
            if (cur == null || cur.deleted || cur.userId != to) {
                for (Assign a : store.liveAssignsOf(t.id)) {
                    a.deleted = true;
                    a.taskStatusDate = now();
                }
                t.assignIds = String.valueOf(to);
                t.finalStatus = t.currentStatus = "new";
                Assign a = newAssign(t, to);
                if (to == t.createdBy) accept(t, a);
            }
        }
        t.changedDate = t.lastUpdate = now();
        return store.wrap(t, store.primary(t));
    }

    private Object changeGroup(Req r) {
        Task t = store.task(r.lng(0, "TaskId"));
        if (t == null) return JsonNull.INSTANCE;
        Group g = store.group(r.intg(0, "GroupId"));
        if (g != null && !g.deleted && !g.members.isEmpty()) {
            regroup(t, g);
            t.changedDate = t.lastUpdate = now();
        }
        return store.wrap(t, store.rowFor(t, r.lng(0, USER)));
    }

    private Object updateAssign(Req r) {
        Assign a = store.assign(r.lng(0, "RecId"));
        if (a == null) {
            Task t = store.task(r.lng(0, "TaskId"));
            a = t == null ? null : store.liveAssignOf(t.id, r.lng(0, USER));
        }
        if (a == null) return JsonNull.INSTANCE;
        Task t = store.task(a.taskId);
        String wanted = lower(r.str("User_Status"));
        Boolean acc = r.bool("AcceptStatus");
        if (r.str("AcceptReason") != null) a.acceptReason = r.str("AcceptReason");
        if (wanted.equals("changeduedate")) {
            a.userStatus = "changeduedate";
            a.reDueDate = r.lng(a.reDueDate, "ReDueDate");
            a.taskStatusDate = now();
            t.finalStatus = t.currentStatus = "changeduedate";
        } else if (wanted.equals("accept") || (wanted.isEmpty() && Boolean.TRUE.equals(acc))) {
            accept(t, a);
        } else if (wanted.equals("reject") || (wanted.isEmpty() && Boolean.FALSE.equals(acc))) {
            a.acceptStatus = false;
            a.userStatus = "reject";
            a.taskStatusDate = now();
            boolean allRejected = store.liveAssignsOf(t.id).stream().allMatch(x -> x.userStatus.equals("reject"));
            if (allRejected && Arrays.asList("new", "open", "changeduedate").contains(t.finalStatus)) t.finalStatus = t.currentStatus = "reject";
        }
        t.changedDate = t.lastUpdate = now();
        return store.assignJson(a);
    }

    // ---------------------------------------------------------------- activities

    private void complete(Task t, long userId) {
        t.finalStatus = t.currentStatus = "complete";
        Assign a = store.liveAssignOf(t.id, userId);
        if (a != null) {
            a.userTaskStatus = "complete";
            a.taskStatusDate = now();
        }
    }

    /** E27 (type from the body) and E29 (type Complete): a new activity; Complete marks the task complete. */
    private Object insertActivity(Req r, String forcedType) {
        long userId = r.lng(0, USER);
        Activity old = store.activity(r.lng(0, "ActivityId"));
        if (forcedType == null && old != null) { // Note.UpdateTask: edit an existing activity
            if (r.str("ActivityDetails") != null) old.details = r.str("ActivityDetails");
            old.deleted = r.bool(old.deleted, "DeleteStatus");
            old.changedBy = store.nameOf(userId);
            old.changedDate = now();
            return store.activityJson(old);
        }
        Task t = store.task(r.lng(0, "TaskId"));
        if (t == null) return JsonNull.INSTANCE;
        Activity a = new Activity();
        a.id = store.nextActivity++;
        a.taskId = t.id;
        a.userId = userId;
        a.type = typeOf(forcedType != null ? forcedType : r.str("ActivityType"));
        a.title = r.str("Title") == null ? "" : r.str("Title");
        a.details = r.str("ActivityDetails") == null ? "" : r.str("ActivityDetails");
        a.attachment = r.str("Attachment") == null ? "" : noScheme(r.str("Attachment"));
        a.reminder = r.lng(0, "Reminder");
        a.enterBy = store.nameOf(userId);
        a.date = a.enterDate = a.changedDate = now();
        store.s.activities.add(a);
        if (a.type.equals("Complete")) complete(t, userId);
        t.lastUpdate = now();
        return store.activityJson(a);
    }

    /** E28: soft delete (or edit) of an activity; deleting the last Complete of a complete task reopens it. */
    private Object updateActivity(Req r) {
        Activity a = store.activity(r.lng(0, "ActivityId"));
        if (a == null) return JsonNull.INSTANCE;
        if (r.str("ActivityDetails") != null) a.details = r.str("ActivityDetails");
        if (r.str("Title") != null) a.title = r.str("Title");
        a.deleted = r.bool(true, "DeleteStatus");
        a.changedBy = store.nameOf(r.lng(a.userId, USER));
        a.changedDate = now();
        Task t = store.task(a.taskId);
        if (t != null && a.deleted && a.type.equals("Complete") && t.finalStatus.equals("complete")
                && store.activitiesOf(t.id).stream().noneMatch(x -> !x.deleted && x.type.equals("Complete"))) {
            t.finalStatus = "open";
            t.currentStatus = "accept";
            t.lastUpdate = now();
        }
        return store.activityJson(a);
    }

    /** E30: ReviewFlag 0 closes the task (raw 1); otherwise the Complete activity becomes Complete-Rejected and the task reopens. */
    private Object review(Req r) {
        Task t = store.task(r.lng(0, "TaskId"));
        if (t == null) return JsonNull.INSTANCE;
        long reviewer = r.lng(0, USER);
        Activity a = store.activity(r.lng(0, "ActivityId"));
        t.changedDate = t.lastUpdate = now();
        t.changedBy = store.nameOf(reviewer);
        if (r.intg(0, "ReviewFlag") == 0) {
            t.finalStatus = "close";
            if (a != null) {
                a.reviewFlag = 0;
                a.changedBy = store.nameOf(reviewer);
                a.changedDate = now();
            }
            return "1";
        }
        t.finalStatus = "open";
        t.currentStatus = "accept";
        if (a == null || a.taskId != t.id) {
            a = new Activity();
            a.id = store.nextActivity++;
            a.taskId = t.id;
            a.userId = reviewer;
            a.enterBy = store.nameOf(reviewer);
            a.details = r.str("ActivityDetails") == null ? "" : r.str("ActivityDetails");
            a.date = a.enterDate = now();
            store.s.activities.add(a);
        }
        a.type = "Complete-Rejected";
        a.title = r.str("Title") == null ? "" : r.str("Title");
        a.reviewFlag = 1;
        a.changedBy = store.nameOf(reviewer);
        a.changedDate = now();
        Assign as = store.liveAssignOf(t.id, a.userId);
        if (as != null) as.userTaskStatus = "";
        return store.activityJson(a);
    }

    private Object sendAgain(Req r) {
        Task t = store.task(r.lng(0, "TaskId"));
        if (t == null) return status(0, "unknown task");
        JsonArray pending = new JsonArray();
        for (Assign a : store.liveAssignsOf(t.id)) if (a.userStatus.isEmpty()) pending.add(a.userId);
        JsonObject o = status(1, null);
        o.addProperty("TaskId", t.id);
        o.add("notified", pending);
        return o;
    }
}
