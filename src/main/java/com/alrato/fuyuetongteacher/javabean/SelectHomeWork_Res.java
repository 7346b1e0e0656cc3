/*
 * Models the response to a paged homework query: on top of the ResultBase fields it carries three
 * paging counters and a data wrapper whose homeworkList holds one entry per homework record. Both
 * nested types are inner (non-static) classes, so each data instance is bound to an enclosing
 * SelectHomeWork_Res and each homeworkList entry to an enclosing data; code that builds them by
 * hand needs the outer instance, as in outer.new data(). Every value passes between setter and
 * getter unchanged, with no validation or conversion. All homework values are kept as String,
 * including counts, rates and times, so any arithmetic or date handling must parse them first. All
 * three levels implement Serializable, and serializing an inner instance also serializes the
 * enclosing instance it refers to.
 */
package com.alrato.fuyuetongteacher.javabean;

import com.alrato.fuyuetongteacher.model.ResultBase;

import java.io.Serializable;
import java.util.List;

public class SelectHomeWork_Res extends ResultBase implements Serializable{
    /**
     * The paging counters are primitives, so they read 0 until set rather than null; the class
     * never checks that pageNum stays within pageTotal.
     */
    private int pageSize;
    private int pageNum;
    private int pageTotal;
    public int getPageSize() {
        return pageSize;
    }
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
    public int getPageNum() {
        return pageNum;
    }
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
    public int getPageTotal() {
        return pageTotal;
    }
    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }
    /**
     * Stays null until setData is called, so getData callers must handle a missing data block.
     */
    private data data;

    public SelectHomeWork_Res.data getData() {
        return data;
    }
    public void setData(SelectHomeWork_Res.data data) {
        this.data = data;
    }
    /**
     * Inner class: each instance holds a hidden reference to the SelectHomeWork_Res that created
     * it.
     */
    public class data implements Serializable {
        /**
         * The setter stores the caller's list reference, not a copy, so later changes to that list
         * show through getHomeworkList; it is null until set.
         */
        private List<homeworkList> homeworkList;

        public List<SelectHomeWork_Res.data.homeworkList> getHomeworkList() {
            return homeworkList;
        }
        public void setHomeworkList(List<SelectHomeWork_Res.data.homeworkList> homeworkList) {
            this.homeworkList = homeworkList;
        }

        /**
         * The class shares its name with the list field in data; in data's declarations
         * List<homeworkList> resolves to this nested type, not to the field.
         */
        public class homeworkList implements Serializable{
                private String flowId;
                private String bookName;
                private String grade;
                private String unitName;
                private String classTime;
                /**
                 * Held as text; nothing here fixes whether it is a fraction or a percentage, so
                 * parse it before comparing or averaging.
                 */
                private String errorRate;
                private String timeOut;
                private String remark;
                /**
                 * The only field here with an upper-case first letter; its accessors are still
                 * named getTopicNum and setTopicNum.
                 */
                private String TopicNum;
                /**
                 * isTimeOut, timeOut and suTimeOut are three separate strings with no link kept
                 * between them; setting one leaves the others unchanged.
                 */
                private String isTimeOut;
                private String subNum;
                private String workNum;
                private String subjectName;
                private String createTime;
                private String finishFlag;
                private String subjectFlowId;
                private String subjectFlowName;
                private String subjectFlowRemark;
                private String subjectFlowCreateTime;
                private String suTimeOut;
                /**
                 * topicId, topicNextId, subjectId and subjectNextId are independent strings; this
                 * class neither resolves nor checks them against other entries.
                 */
                private String topicId;
                private String topicNextId;
                private String subjectId;
                private String subjectNextId;
                private String brandserieName;
                private String teacherName;
                private String teacherId;
                private String subject;
                public String getBrandserieName() {
                    return brandserieName;
                }
                public void setBrandserieName(String brandserieName) {
                    this.brandserieName = brandserieName;
                }
                public String getSubNum() {
                    return subNum;
                }
                public void setSubNum(String subNum) {
                    this.subNum = subNum;
                }
                public String getWorkNum() {
                    return workNum;
                }
                public void setWorkNum(String workNum) {
                    this.workNum = workNum;
                }
                public String getSubjectName() {
                    return subjectName;
                }
                public void setSubjectName(String subjectName) {
                    this.subjectName = subjectName;
                }
                public String getFlowId() {
                    return flowId;
                }
                public void setFlowId(String flowId) {
                    this.flowId = flowId;
                }
                public String getBookName() {
                    return bookName;
                }
                public void setBookName(String bookName) {
                    this.bookName = bookName;
                }
                public String getGrade() {
                    return grade;
                }
                public void setGrade(String grade) {
                    this.grade = grade;
                }
                public String getUnitName() {
                    return unitName;
                }
                public void setUnitName(String unitName) {
                    this.unitName = unitName;
                }
                public String getClassTime() {
                    return classTime;
                }
                public void setClassTime(String classTime) {
                    this.classTime = classTime;
                }
                public String getErrorRate() {
                    return errorRate;
                }
                public void setErrorRate(String errorRate) {
                    this.errorRate = errorRate;
                }
                public String getTimeOut() {
                    return timeOut;
                }
                public void setTimeOut(String timeOut) {
                    this.timeOut = timeOut;
                }
                public String getRemark() {
                    return remark;
                }
                public void setRemark(String remark) {
                    this.remark = remark;
                }
                public String getTopicNum() {
                    return TopicNum;
                }
                /**
                 * Assigns without this. because the parameter topicNum differs from the field
                 * TopicNum only in case, so the two names never collide.
                 */
                public void setTopicNum(String topicNum) {
                    TopicNum = topicNum;
                }
                public String getIsTimeOut() {
                    return isTimeOut;
                }
                public void setIsTimeOut(String isTimeOut) {
                    this.isTimeOut = isTimeOut;
                }
                public String getCreateTime() {
                    return createTime;
                }
                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }
                public String getFinishFlag() {
                    return finishFlag;
                }
                public void setFinishFlag(String finishFlag) {
                    this.finishFlag = finishFlag;
                }
                public String getSubjectFlowId() {
                    return subjectFlowId;
                }
                public void setSubjectFlowId(String subjectFlowId) {
                    this.subjectFlowId = subjectFlowId;
                }
                public String getSubjectFlowName() {
                    return subjectFlowName;
                }
                public void setSubjectFlowName(String subjectFlowName) {
                    this.subjectFlowName = subjectFlowName;
                }
                public String getSubjectFlowRemark() {
                    return subjectFlowRemark;
                }
                public void setSubjectFlowRemark(String subjectFlowRemark) {
                    this.subjectFlowRemark = subjectFlowRemark;
                }
                public String getSubjectFlowCreateTime() {
                    return subjectFlowCreateTime;
                }
                public void setSubjectFlowCreateTime(String subjectFlowCreateTime) {
                    this.subjectFlowCreateTime = subjectFlowCreateTime;
                }
                public String getSuTimeOut() {
                    return suTimeOut;
                }
                public void setSuTimeOut(String suTimeOut) {
                    this.suTimeOut = suTimeOut;
                }
                public String getTeacherName() {
                    return teacherName;
                }
                public void setTeacherName(String teacherName) {
                    this.teacherName = teacherName;
                }
                public String getTeacherId() {
                    return teacherId;
                }
                public void setTeacherId(String teacherId) {
                    this.teacherId = teacherId;
                }
                public String getSubject() {
                    return subject;
                }
                public void setSubject(String subject) {
                    this.subject = subject;
                }
                public String getTopicId() {
                    return topicId;
                }
                public void setTopicId(String topicId) {
                    this.topicId = topicId;
                }
                public String getTopicNextId() {
                    return topicNextId;
                }
                public void setTopicNextId(String topicNextId) {
                    this.topicNextId = topicNextId;
                }
                public String getSubjectId() {
                    return subjectId;
                }
                public void setSubjectId(String subjectId) {
                    this.subjectId = subjectId;
                }
                public String getSubjectNextId() {
                    return subjectNextId;
                }
                public void setSubjectNextId(String subjectNextId) {
                    this.subjectNextId = subjectNextId;
                }

        }
    }
}
