package compute;

import graph.Node;
import graph.NodeSpecs;

import java.util.List;

public final class GraphUtils {

    // Stores the given node and creates the next one of the given op type
    public static Node addNode(List<Node> nodes, Node node, int opType, NodeSpecs.Spec spec) {
        nodes.add(node);
        return new Node(opType, spec);
    }

    public static StringBuilder startBuilder(String str) {
        return new StringBuilder().append(str);
    }
}
