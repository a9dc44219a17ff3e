// Stand-in for the host server: the frame a dialog runs in.
package eu.velvevo.core.execframe;

public interface IExecFrame {
}
