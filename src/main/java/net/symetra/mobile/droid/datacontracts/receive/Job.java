/*
 * Mirrors a job as JSON, using boxed fields so a value the JSON leaves out stays null. JobHelper
 * merges, stores and reads these objects, and relies on those nulls to tell which fields another
 * copy holds. The getters hide the nulls as 0 or an empty string, so a job with no id reads as id
 * 0 and is stored under that id.
 */
package net.symetra.mobile.droid.datacontracts.receive;

import java.util.ArrayList;
import java.util.List;

/**
 * A job as the backend sends it (Gson, snake_case fields). The get...Value() getters give the
 * primitive with a default of 0 or "".
 */
public class Job {
    public Long id;
    public Integer state_id;
    public Integer temp_state;
    public Integer state_at_pause;
    public Integer skill_id;
    public String skill_name;
    public String suburb;
    /** "lat,lng" */
    public String slocation;
    public Integer claim_type;
    public String claim_mid;
    /** The appointment as "yyyy-MM-dd HH:mm". */
    public String appointment;
    public String appointment_info;
    /** The job information as an XML string. */
    public String job_information;
    public List<Voucher> vouchers;
    /** The answers the flow recorded, in the order they were given. */
    public List<Answer> answers;
    /** The user the job is assigned to. */
    public Long user_id;

    public static class Voucher {
        public Long id;
        public int quantity_available;
        public int quantity_received;
    }

    public static class Answer {
        public String page;
        public String type;
        public List<String> answer;
    }

    public long getIdValue() { return id == null ? 0 : id; }

    public int getStateIdValue() { return state_id == null ? 0 : state_id; }

    public int getTempStateValue() { return temp_state == null ? 0 : temp_state; }

    public int getStateAtPauseValue() { return state_at_pause == null ? 0 : state_at_pause; }

    /**
     * Storing a value makes the field non-null, so a later merge from this job copies it.
     */
    public void setStateAtPauseValue(int stateAtPause) { state_at_pause = stateAtPause; }

    public int getSkillIdValue() { return skill_id == null ? 0 : skill_id; }

    public String getSkillNameValue() { return skill_name == null ? "" : skill_name; }

    public String getSuburbValue() { return suburb == null ? "" : suburb; }

    public String getSlocationValue() { return slocation == null ? "" : slocation; }

    public long getUserIdValue() { return user_id == null ? 0 : user_id; }

    public List<Answer> getAnswers() {
        // The list is created on the first call and kept on the job. Answers added through the
        // result therefore stay on the job and end up in its JSON.
        if (answers == null) answers = new ArrayList<>();
        return answers;
    }
}
