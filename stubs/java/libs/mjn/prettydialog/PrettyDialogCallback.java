package libs.mjn.prettydialog;

/** Stand-in for the confirm dialog's callback. */
public interface PrettyDialogCallback
{
    void onClick();
}
