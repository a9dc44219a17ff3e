// Stand-in for the host server: a dialog with the server.
package eu.velvevo.core.dialog;

public interface IDialog {
  String getCdAction();
}
