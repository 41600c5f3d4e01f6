package melsatro.co.uk.infinivocgm.new_gn1.user_info.model;

/** data of the avatar upload reply: the name the stored picture is downloaded by. */
public class UploadFileResonseModel {
    public String fileName;
}
