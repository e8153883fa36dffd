/*
 * Completion handler that walks forward from a node, trying to attach a fresh copy of itself to
 * each later incomplete node. Only when no node accepts does it finish the job, passing the result
 * built from the child and state to completeResume.
 */
package app.core;

public final class ChildCompletionHandler extends ChildLink {
  public final JobSupport job;
  public final ChildNode node;
  public final IncompleteNode next;
  public final Object state;

  public ChildCompletionHandler(
      JobSupport jobSupport,
      ChildNode childNode,
      IncompleteNode incompleteNode,
      Object state) {
    this.job = jobSupport;
    this.node = childNode;
    this.next = incompleteNode;
    this.state = state;
  }

  @Override
  public final void invoke(Throwable th) {
    JobSupport jobSupport = this.job;
    jobSupport.getClass();
    IncompleteNode incompleteNode = JobSupport.nextNode(this.next);
    ChildNode childNode = this.node;
    Object state = this.state;

    // Marker.DONE from addHandler means that node will not take a handler, so the walk moves on;
    // the Throwable argument is never read.
    if (incompleteNode != null) {
      while (true) {
        ChildCompletionHandler handler = new ChildCompletionHandler(jobSupport, childNode, incompleteNode, state);
        Object retVal = AtomicHelper.addHandler(incompleteNode.list, false, handler, 1);
        // A handler was registered on a later node, which will finish the work.
        if (retVal != Marker.DONE) {
          return;
        }
        incompleteNode = JobSupport.nextNode(incompleteNode);
        if (incompleteNode != null) {
          continue;
        } else {
          break;
        }
      }
    }

    jobSupport.completeResume(jobSupport.getResult(childNode, state));
  }
}
