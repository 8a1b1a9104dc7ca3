/*
 * Bundles a status, msg and obligate string with a version and description, plus one slot for each
 * of many model types, some holding a single object and some a list. Every slot starts null and
 * changes only through its setter or, for the three public fields, by direct assignment, so a
 * reader must null-check any slot the producer did not fill. Getters and setters store and return
 * references unchanged. toString walks every slot and prints nested models through their own
 * toString.
 */
package com.wk.parents.model;

import java.util.List;

/***
 * 解析login
 */
public class CommonalityModel {
    /**
     * Kept as raw text like version below; nothing in this class parses or compares either.
     */
    private String description;
    private String version;
    private DayModel dayModel;//课程的具体信息
    /**
     * Public and also behind getSchedulesModel/setSchedulesModel, as are examModelList and
     * reportList below; a direct write and a setter call change the same field.
     */
    public SchedulesModel schedulesModel;
    public List<ExamModel> examModelList;
    public List<ReportModel> reportList;
    private List<MenuModel> menuModels;//--------食谱课程历史
    private List<TeamModel> teamModels;
    private List<ShoolModel> shoolModels;
    private List<SchoolAdminModel> schoolAdminModels;
    /**
     * The single ShoolModel slot, reached through getModel/setModel and separate from the
     * shoolModels list.
     */
    private ShoolModel model;
    /**
     * shoolDeilModel and deilModel share a type but are separate slots with their own accessors;
     * filling one leaves the other null.
     */
    private ShoolDeilModel shoolDeilModel;
    private ShoolDeilModel deilModel;
    private GuardianModel guardianModel;
    private StudentModel studentModel;
    private TeacherModel teacherModel;
    private ShoolTeacherModel shoolTeacherModel;
    private PersonalModel personalModel;
    /**
     * Three independent strings; no method here checks status or links msg and obligate to it.
     */
    private String status, msg, obligate;
    private ParticularsModel particularsModel;
    private List<MyMessage> schoolMessages;// -- 系统消息
    private List<MyTeacherModel> myTeacherModels;
    private List<MyStudentModle> myStudentModles;
    private List<WatchListModel> watchListModels;
    /**
     * Student and guardian chat info use separate slots, so a response can carry either, both or
     * neither.
     */
    private ChatStudentInfoModel chatStudentInfoModel;
    private ChatGuardianInfoModel chatGuardianInfoModel;
    /**
     * Reads studentTileModel, which is declared further down; methods may use instance fields
     * declared later, so moving the field is harmless.
     */
    public StudentTileModel getStudentTileModel() {
        return studentTileModel;
    }
    public void setStudentTileModel(StudentTileModel studentTileModel) {
        this.studentTileModel = studentTileModel;
    }
    private List<StudentModel> studentModels;
    private List<TeacherModel> teacherModels;
    private List<ClassModel> classModels;
    private List<ShoolTeacherModel> shoolTeacherModels;
    private List<GroupListBean> groupListBeans;
    private List<DayModel> dayModels;
    private List<AddClassModel> addClassModels;
    private StudentClassModel studentClassModel;
    /**
     * Differs from studentClassModel above only by its capital S and plural; the list and the
     * single object never share data.
     */
    private List<StudentClassModel> StudentClassModels;
    private ClassModel classModel;
    private StudentTileModel studentTileModel;
    private MenuModel menuModel;
    private AddClassModel addClassModel;
    private MassageModel massageModel;
    private List<MassageModel> massageModels;
    private SercherModel sercherModel;
    private List<SercherModel> sercherModels;

    /**
     * Returns the single DayModel, independent of the dayModels list; null until setDayModel runs.
     */
    public DayModel getDayModel() {
        return dayModel;
    }

    public void setDayModel(DayModel dayModel) {
        this.dayModel = dayModel;
    }

    public MenuModel getMenuModel() {
        return menuModel;
    }

    /**
     * Replaces only the single menuModel; the menuModels list is left as it was.
     */
    public void setMenuModel(MenuModel menuModel) {
        this.menuModel = menuModel;
    }

    public List<DayModel> getDayModels() {
        return dayModels;
    }

    /**
     * Stores the caller's list reference as is, so later additions to that list show up through
     * getDayModels.
     */
    public void setDayModels(List<DayModel> dayModels) {
        this.dayModels = dayModels;
    }


    /**
     * Returns the student chat slot; the guardian counterpart sits just below.
     */
    public ChatStudentInfoModel getChatStudentInfoModel() {
        return chatStudentInfoModel;
    }

    public void setChatStudentInfoModel(ChatStudentInfoModel chatStudentInfoModel) {
        this.chatStudentInfoModel = chatStudentInfoModel;
    }

    public ChatGuardianInfoModel getChatGuardianInfoModel() {
        return chatGuardianInfoModel;
    }

    public void setChatGuardianInfoModel(ChatGuardianInfoModel chatGuardianInfoModel) {
        this.chatGuardianInfoModel = chatGuardianInfoModel;
    }

    public List<WatchListModel> getWatchListModels() {
        return watchListModels;
    }

    /**
     * No copy and no null check: passing null clears the slot, and passing a list shares it.
     */
    public void setWatchListModels(List<WatchListModel> watchListModels) {
        this.watchListModels = watchListModels;
    }

    public List<AddClassModel> getAddClassModels() {
        return addClassModels;
    }

    public void setAddClassModels(List<AddClassModel> addClassModels) {
        this.addClassModels = addClassModels;
    }

    /**
     * Single AddClassModel, distinct from the addClassModels list returned just above.
     */
    public AddClassModel getAddClassModel() {
        return addClassModel;
    }

    public void setAddClassModel(AddClassModel addClassModel) {
        this.addClassModel = addClassModel;
    }

    public SercherModel getSercherModel() {
        return sercherModel;
    }

    /**
     * Sets only the single search slot; sercherModels keeps its current list.
     */
    public void setSercherModel(SercherModel sercherModel) {
        this.sercherModel = sercherModel;
    }

    public List<SercherModel> getSercherModels() {
        return sercherModels;
    }

    public void setSercherModels(List<SercherModel> sercherModels) {
        this.sercherModels = sercherModels;
    }

    /**
     * Single MassageModel; the list form is massageModels, with its own accessors.
     */
    public MassageModel getMassageModel() {
        return massageModel;
    }

    public void setMassageModel(MassageModel massageModel) {
        this.massageModel = massageModel;
    }

    /**
     * Returns the live list, so a caller's add or remove changes what toString later prints.
     */
    public List<MassageModel> getMassageModels() {
        return massageModels;
    }

    public void setMassageModels(List<MassageModel> massageModels) {
        this.massageModels = massageModels;
    }

    /**
     * Single ParticularsModel with no list form in this class.
     */
    public ParticularsModel getParticularsModel() {
        return particularsModel;
    }

    public void setParticularsModel(ParticularsModel particularsModel) {
        this.particularsModel = particularsModel;
    }

    /**
     * Null, not an empty list, when never set, so callers must null-check before iterating.
     */
    public List<MyMessage> getSchoolMessages() {
        return schoolMessages;
    }

    public void setSchoolMessages(List<MyMessage> schoolMessages) {
        this.schoolMessages = schoolMessages;
    }

    /**
     * The Modle spelling runs through the field and both accessors; callers must use it exactly.
     */
    public List<MyStudentModle> getMyStudentModles() {
        return myStudentModles;
    }

    public void setMyStudentModles(List<MyStudentModle> myStudentModles) {
        this.myStudentModles = myStudentModles;
    }

    public List<MyTeacherModel> getMyTeacherModels() {
        return myTeacherModels;
    }

    public void setMyTeacherModels(List<MyTeacherModel> myTeacherModels) {
        this.myTeacherModels = myTeacherModels;
    }

    /**
     * Each GroupListBean in this list carries its own guardian and teacher lists.
     */
    public List<GroupListBean> getGroupListBeans() {
        return groupListBeans;
    }

    public void setGroupListBeans(List<GroupListBean> groupListBeans) {
        this.groupListBeans = groupListBeans;
    }

    public List<StudentModel> getStudentModels() {
        return studentModels;
    }

    /**
     * Stores the list as given; an empty list and null are kept distinct.
     */
    public void setStudentModels(List<StudentModel> studentModels) {
        this.studentModels = studentModels;
    }

    public List<ClassModel> getClassModels() {
        return classModels;
    }

    public void setClassModels(List<ClassModel> classModels) {
        this.classModels = classModels;
    }

    public StudentClassModel getStudentClassModel() {
        return studentClassModel;
    }

    public void setStudentClassModel(StudentClassModel studentClassModel) {
        this.studentClassModel = studentClassModel;
    }

    /**
     * Returns the capitalized StudentClassModels list, not the single studentClassModel.
     */
    public List<StudentClassModel> getStudentClassModels() {
        return StudentClassModels;
    }

    /**
     * No this prefix is needed because the field name's capital S makes it differ from the
     * parameter.
     */
    public void setStudentClassModels(List<StudentClassModel> studentClassModels) {
        StudentClassModels = studentClassModels;
    }

    public ClassModel getClassModel() {
        return classModel;
    }

    public void setClassModel(ClassModel classModel) {
        this.classModel = classModel;
    }

    /**
     * teacherModel and teacherModels are independent; setting the list does not set this single
     * teacher.
     */
    public TeacherModel getTeacherModel() {
        return teacherModel;
    }

    public void setTeacherModel(TeacherModel teacherModel) {
        this.teacherModel = teacherModel;
    }

    /**
     * ShoolTeacherModel is a different type from TeacherModel, with its own single and list slots.
     */
    public ShoolTeacherModel getShoolTeacherModel() {
        return shoolTeacherModel;
    }

    public void setShoolTeacherModel(ShoolTeacherModel shoolTeacherModel) {
        this.shoolTeacherModel = shoolTeacherModel;
    }

    /**
     * Single PersonalModel with no list counterpart in this class.
     */
    public PersonalModel getPersonalModel() {
        return personalModel;
    }

    public void setPersonalModel(PersonalModel personalModel) {
        this.personalModel = personalModel;
    }

    /**
     * Returns the TeacherModel list; ShoolTeacherModel entries go in shoolTeacherModels instead.
     */
    public List<TeacherModel> getTeacherModels() {
        return teacherModels;
    }

    public void setTeacherModels(List<TeacherModel> teacherModels) {
        this.teacherModels = teacherModels;
    }

    public List<ShoolTeacherModel> getShoolTeacherModels() {
        return shoolTeacherModels;
    }

    public void setShoolTeacherModels(List<ShoolTeacherModel> shoolTeacherModels) {
        this.shoolTeacherModels = shoolTeacherModels;
    }

    /**
     * Guardian details also appear per member inside groupListBeans; the two are not linked.
     */
    public GuardianModel getGuardianModel() {
        return guardianModel;
    }

    public void setGuardianModel(GuardianModel guardianModel) {
        this.guardianModel = guardianModel;
    }

    public StudentModel getStudentModel() {
        return studentModel;
    }

    public void setStudentModel(StudentModel studentModel) {
        this.studentModel = studentModel;
    }

    /**
     * getModel/setModel is the only accessor pair for the ShoolModel field named model.
     */
    public ShoolModel getModel() {
        return model;
    }

    public void setModel(ShoolModel model) {
        this.model = model;
    }

    public List<ShoolModel> getShoolModels() {
        return shoolModels;
    }

    public void setShoolModels(List<ShoolModel> shoolModels) {
        this.shoolModels = shoolModels;
    }

    public ShoolDeilModel getShoolDeilModel() {
        return shoolDeilModel;
    }

    public void setShoolDeilModel(ShoolDeilModel shoolDeilModel) {
        this.shoolDeilModel = shoolDeilModel;
    }

    /**
     * Returns deilModel, not shoolDeilModel, though both hold a ShoolDeilModel.
     */
    public ShoolDeilModel getDeilModel() {
        return deilModel;
    }

    public void setDeilModel(ShoolDeilModel deilModel) {
        this.deilModel = deilModel;
    }

    public List<TeamModel> getTeamModels() {
        return teamModels;
    }

    public void setTeamModels(List<TeamModel> teamModels) {
        this.teamModels = teamModels;
    }

    /**
     * Returns status exactly as set, or null; there is no default or normalization.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * msg is returned as set; nothing here fills it from status.
     */
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * obligate is only stored, returned and printed by toString; no other method here uses it.
     */
    public String getObligate() {
        return obligate;
    }

    public void setObligate(String obligate) {
        this.obligate = obligate;
    }






    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The version stays a string, so comparing versions means parsing it outside this class.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }


    /**
     * Admin list with no single SchoolAdminModel slot beside it.
     */
    public List<SchoolAdminModel> getSchoolAdminModels() {
        return schoolAdminModels;
    }

    public void setSchoolAdminModels(List<SchoolAdminModel> schoolAdminModels) {
        this.schoolAdminModels = schoolAdminModels;
    }

    /**
     * Same field as the public schedulesModel, so direct assignments are visible here.
     */
    public SchedulesModel getSchedulesModel() {
        return schedulesModel;
    }

    public void setSchedulesModel(SchedulesModel schedulesModel) {
        this.schedulesModel = schedulesModel;
    }

    /**
     * Returns the public examModelList field itself; ExamModel entries expose public fields too.
     */
    public List<ExamModel> getExamModelList() {
        return examModelList;
    }

    public void setExamModelList(List<ExamModel> examModelList) {
        this.examModelList = examModelList;
    }

    public List<ReportModel> getReportList() {
        return reportList;
    }

    /**
     * Stores the ReportModel list reference; reportList is public, so this is one of two ways to
     * set it.
     */
    public void setReportList(List<ReportModel> reportList) {
        this.reportList = reportList;
    }

    /**
     * Returns the MenuModel list, separate from the single menuModel slot.
     */
    public List<MenuModel> getMenuModels() {
        return menuModels;
    }

    public void setMenuModels(List<MenuModel> menuModels) {
        this.menuModels = menuModels;
    }

    @Override
    public String toString() {
        // Concatenates every field by name, then appends every getter's result, so each slot
        // appears twice: an unset status shows as status=null and later as getStatus()=null.
        // Nested models and lists print through their own toString, so large lists make the string
        // long. It ends with getClass(), hashCode() and super.toString(). Because hashCode is not
        // overridden here, a hash of 255 shows as hashCode()=255 and again as @ff at the end of
        // Object's form. A new field must be added to both halves to keep this pattern.
        return "CommonalityModel [status=" + status + ", msg=" + msg
                + ", obligate=" + obligate + ", version=" + version
                + ", description=" + description + ", deilModel=" + deilModel
                + ", shoolDeilModel=" + shoolDeilModel + ", model=" + model
                + ", teamModels=" + teamModels + ", shoolModels=" + shoolModels
                + ", guardianModel=" + guardianModel + ", studentModel="
                + studentModel + ", groupListBeans=" + groupListBeans
                + ", studentModels=" + studentModels + ", teacherModel="
                + teacherModel + ", shoolTeacherModel=" + shoolTeacherModel
                + ", personalModel=" + personalModel + ", teacherModels="
                + teacherModels + ", shoolTeacherModels=" + shoolTeacherModels
                + ", studentClassModel=" + studentClassModel
                + ", StudentClassModels=" + StudentClassModels
                + ", studentTileModel=" + studentTileModel + ", classModel="
                + classModel + ", classModels=" + classModels
                + ", particularsModel=" + particularsModel + ", massageModel="
                + massageModel + ", massageModels=" + massageModels
                + ", sercherModel=" + sercherModel + ", sercherModels="
                + sercherModels + ", addClassModel=" + addClassModel
                + ", addClassModels=" + addClassModels + ", myTeacherModels="
                + myTeacherModels + ", myStudentModles=" + myStudentModles
                + ", schoolMessages=" + schoolMessages + ", watchListModels="
                + watchListModels + ", chatGuardianInfoModel="
                + chatGuardianInfoModel + ", chatStudentInfoModel="
                + chatStudentInfoModel + ", dayModels=" + dayModels
                + ", menuModel=" + menuModel + ", menuModels=" + menuModels
                + ", dayModel=" + dayModel + ", schoolAdminModels="
                + schoolAdminModels + ", schedulesModel=" + schedulesModel
                + ", examModelList=" + examModelList + ", reportList="
                + reportList + ", getDescription()=" + getDescription()
                + ", getVersion()=" + getVersion() + ", getSchoolAdminModels()="
                + getSchoolAdminModels() + ", getSchedulesModel()="
                + getSchedulesModel() + ", getExamModelList()="
                + getExamModelList() + ", getReportList()=" + getReportList()
                + ", getMenuModels()=" + getMenuModels() + ", getDayModels()="
                + getDayModels() + ", getMenuModel()=" + getMenuModel()
                + ", getDayModel()=" + getDayModel()
                + ", getChatStudentInfoModel()=" + getChatStudentInfoModel()
                + ", getChatGuardianInfoModel()=" + getChatGuardianInfoModel()
                + ", getWatchListModels()=" + getWatchListModels()
                + ", getAddClassModels()=" + getAddClassModels()
                + ", getAddClassModel()=" + getAddClassModel()
                + ", getSercherModel()=" + getSercherModel()
                + ", getSercherModels()=" + getSercherModels()
                + ", getMassageModel()=" + getMassageModel()
                + ", getMassageModels()=" + getMassageModels()
                + ", getParticularsModel()=" + getParticularsModel()
                + ", getSchoolMessages()=" + getSchoolMessages()
                + ", getMyStudentModles()=" + getMyStudentModles()
                + ", getMyTeacherModels()=" + getMyTeacherModels()
                + ", getGroupListBeans()=" + getGroupListBeans()
                + ", getStudentModels()=" + getStudentModels()
                + ", getClassModels()=" + getClassModels()
                + ", getStudentClassModel()=" + getStudentClassModel()
                + ", getStudentClassModels()=" + getStudentClassModels()
                + ", getStudentTileModel()=" + getStudentTileModel()
                + ", getClassModel()=" + getClassModel() + ", getTeacherModel()="
                + getTeacherModel() + ", getShoolTeacherModel()="
                + getShoolTeacherModel() + ", getPersonalModel()="
                + getPersonalModel() + ", getTeacherModels()="
                + getTeacherModels() + ", getShoolTeacherModels()="
                + getShoolTeacherModels() + ", getGuardianModel()="
                + getGuardianModel() + ", getStudentModel()=" + getStudentModel()
                + ", getModel()=" + getModel() + ", getShoolModels()="
                + getShoolModels() + ", getShoolDeilModel()="
                + getShoolDeilModel() + ", getDeilModel()=" + getDeilModel()
                + ", getTeamModels()=" + getTeamModels() + ", getStatus()="
                + getStatus() + ", getMsg()=" + getMsg() + ", getObligate()="
                + getObligate() + ", getClass()=" + getClass() + ", hashCode()="
                + hashCode() + ", toString()=" + super.toString() + "]";
    }
}
