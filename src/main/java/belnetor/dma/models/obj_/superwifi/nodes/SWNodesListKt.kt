package belnetor.dma.models.obj_.superwifi.nodes
