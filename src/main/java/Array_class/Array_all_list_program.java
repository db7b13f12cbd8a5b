/*
 * Groups a titled section, with its id and type string, together with a list of program entries
 * built from Array_program_list.
 */
package Array_class;

import java.util.ArrayList;

public class Array_all_list_program {
    String title ="";
    ArrayList<Array_program_list> program_lists;
    String type = "";
    String title_id = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<Array_program_list> getProgram_lists() {
        return program_lists;
    }

    public void setProgram_lists(ArrayList<Array_program_list> program_lists) {
        this.program_lists = program_lists;
    }

    /**
     * Arguments come in the order title, title_id, list, type. The list reference is kept as given
     * and is not copied, so changes made through getProgram_lists are seen by anyone holding it.
     * Passing null leaves program_lists null.
     */
    public Array_all_list_program(String title, String title_id, ArrayList<Array_program_list> program_lists, String type) {
        this.title = title;
        this.title_id = title_id;
        this.type = type;
        this.program_lists = program_lists;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle_id() {
        return title_id;
    }

    public void setTitle_id(String title_id) {
        this.title_id = title_id;
    }
}
