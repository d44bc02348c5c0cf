// Stand-in for the texvidrecorder audio recorder: only the type that Var.Ar names.
package texvidrecorder;

public class AudioRecorder {
}
