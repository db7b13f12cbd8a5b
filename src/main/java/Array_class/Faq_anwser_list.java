/*
 * Holds one question and answer with its category and open state, all fixed at construction;
 * status has no setter, so getStatus() always returns what the constructor received.
 */
package Array_class;

/**
 * One FAQ question with its answer. status "0" shows the row collapsed; any other value shows the
 * answer.
 */
public class Faq_anwser_list {
    String id = "";
    String faq_question = "";
    String faq_answer = "";
    String category_name = "";
    String status = "";

    /**
     * The last slot is the row's open state that getStatus() reads; Shop_Fragment names its value
     * "type" and both callers pass "0", so every row starts collapsed.
     */
    public Faq_anwser_list(String id, String faq_question, String faq_answer, String category_name, String status) {
        this.id = id;
        this.faq_question = faq_question;
        this.faq_answer = faq_answer;
        this.category_name = category_name;
        this.status = status;
    }

    public String getFaq_question() {
        return faq_question;
    }

    public String getFaq_answer() {
        return faq_answer;
    }

    /**
     * Any value other than "0", even an empty string, counts as open under the class's rule.
     */
    public String getStatus() {
        return status;
    }
}
