package Array_class;

/**
 * Element type of Part_Ldr_feedbk's group list, which is declared but never filled or read, so
 * the class needs no members.
 */
public class Group_Data {
}
