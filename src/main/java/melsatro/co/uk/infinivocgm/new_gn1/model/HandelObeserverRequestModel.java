package melsatro.co.uk.infinivocgm.new_gn1.model;

/** Body of the observer actions: the observer (vid) and, for handleViewer, 2 accept or 3 refuse. */
public class HandelObeserverRequestModel {
    private String vid;
    private Integer handleFlag;

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setHandleFlag(int handleFlag) {
        this.handleFlag = handleFlag;
    }
}
