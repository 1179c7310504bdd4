package b.a.a;

/** Stand-in for the confirm dialog's callback. */
public interface c
{
    void a();
}
