package melsatro.co.uk.infinivocgm.new_gn1.user_info.model;

/** Body of opinion/add: the kind of feedback ("1".."3") and its text. */
public class FeedBackModel {
    private String type;
    private String detail;

    public void setType(String type) {
        this.type = type;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
