/*
 * Lists the position strings a home entry may carry; each constant's value is compared with
 * MainEntry.getPosition.
 */
package app.support.common.entry;

/**
 * 首页入口的位置（MainEntry.position）
 */
public class EntryPosition {

    public enum Type {
        POSITION_TOP("top"), POSITION_SECONDLY("secondly"), POSITION_THIRD("third");

        public final String value;

        Type(String value) {
            this.value = value;
        }
    }
}
